package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;

/**
 * The messenger's session keeper as the overlay manager reads it: the session that the user's
 * login starts. The injector's settings store is one too, over its preferences file.
 */
public final class CallReceiver {
    public final SessionHandle session = new SessionHandle();
    public final DataStoreHolder dataStore;
    public final CoroutineScope scope;
    public final CoroutineContext io;

    public CallReceiver() {
        this(null, null, null);
    }

    public CallReceiver(DataStoreHolder dataStore, CoroutineScope scope, CoroutineContext io) {
        this.dataStore = dataStore;
        this.scope = scope;
        this.io = io;
    }

    /** The session's start ended with the API's answer (null when it failed). */
    public void sessionStarted(Object answer) {
        session.result = answer;
        session.completion.complete();
    }
}
