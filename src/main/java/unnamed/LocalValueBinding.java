/*
 * Binds a value to a key, together with a scope and flags, and resolves it on request. A delegate
 * binding resolves to null. Otherwise the stored value is returned, and a null value raises a
 * runtime error. attached starts true and is the only mutable field.
 */
package unnamed;

public final class LocalValueBinding {
    public final ValueKey key;
    public final boolean isDelegate;
    public final ValueScope scope;
    public final boolean canOverride;
    public final Object value;
    public boolean attached;

    public LocalValueBinding(ValueKey key, Object obj, boolean isDelegate, ValueScope scope, boolean canOverride) {
        this.key = key;
        this.isDelegate = isDelegate;
        this.scope = scope;
        this.canOverride = canOverride;
        this.value = obj;
        this.attached = true;
    }

    public final Object resolve() {
        if (this.isDelegate) {
            return null;
        }
        Object obj = this.value;
        if (obj != null) {
            return obj;
        }
        ComposeErrors.runtimeError("Unexpected form of a provided value");
        ReadyLogMessage.unreachable();
        return null;
    }
}
