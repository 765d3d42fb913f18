/*
 * Immutable pair of two long handles with value semantics, so two instances holding the same
 * numbers are interchangeable as map or set keys.
 */
package unnamed;

public final class BackgroundPushHandles {
    public final long dispatcherHandle;
    public final long handlerHandle;

    public BackgroundPushHandles(long dispatcherHandle, long handlerHandle) {
        this.dispatcherHandle = dispatcherHandle;
        this.handlerHandle = handlerHandle;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof BackgroundPushHandles) {
            BackgroundPushHandles backgroundPushHandles = (BackgroundPushHandles) other;

            // dispatcherHandle is checked first; handlerHandle only decides the result when the
            // dispatcher handles match.
            return this.dispatcherHandle != backgroundPushHandles.dispatcherHandle
                    ? false
                    : this.handlerHandle == backgroundPushHandles.handlerHandle;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Hash is 31 * hash(dispatcher) + hash(handler), where Long.hashCode XORs the high and low
        // 32 bits; for example dispatcher 1 and handler 2 give 31 + 2 = 33.
        int i = Long.hashCode(this.dispatcherHandle) * 31;

        return Long.hashCode(this.handlerHandle) + i;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("BackgroundPushHandles(dispatcherHandle=");

        sb.append(this.dispatcherHandle);
        sb.append(", handlerHandle=");

        return sb.append(this.handlerHandle).append(")").toString();
    }
}
