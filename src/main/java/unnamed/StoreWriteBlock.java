/*
 * A coroutine block that writes one value to a ConfigDataStore and picks the write overload by
 * kind. The continuation argument is accepted but not kept.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/** Writes a value to the ConfigDataStore on its scope: kind 11 the session token, kind 12 the app config. */
public final class StoreWriteBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ConfigDataStore store;
    public final Object value;
    public final int kind;

    public StoreWriteBlock(ConfigDataStore store, Object value, Continuation continuation, int kind) {
        this.store = store;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Only kind 11 casts value to String. Any other kind casts it to AppConfig, so a value of
        // the wrong type throws ClassCastException.
        if (kind == 11) {
            store.write((String) value);
        } else {
            store.write((AppConfig) value);
        }
        return Unit.INSTANCE;
    }
}
