/*
 * Holds a lock object; the constructor's arguments are not stored.
 */
package unnamed;

import java.util.LinkedHashSet;

public final class SessionState3 {
    public final Object lock;

    public SessionState3(ClientConfig clientConfig, SessionSettings sessionSettings, CoroutineScope coroutineScope) {
        this.lock = new Object();
        new LinkedHashSet();
    }
}
