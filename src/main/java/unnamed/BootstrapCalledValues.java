/*
 * Immutable value of a response, an optional payload and a flag, with field-by-field equality,
 * hashing and a readable toString.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class BootstrapCalledValues {
    public final Object response;
    public final Object payload;
    public final boolean usedBootstrapValue;

    public BootstrapCalledValues(Object response, Object payload, boolean usedBootstrapValue) {
        this.response = response;
        this.payload = payload;
        this.usedBootstrapValue = usedBootstrapValue;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof BootstrapCalledValues) {
                BootstrapCalledValues other = (BootstrapCalledValues) o;
                // response is compared with equals, so it must be non-null; payload may be null on
                // either side.
                return this.response.equals(other.response) && Intrinsics.areEqual(this.payload, other.payload) && this.usedBootstrapValue == other.usedBootstrapValue;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int _hash = this.response.hashCode() * 31;
        Object payload = this.payload;
        // Hash is (responseHash * 31 + payloadHash) * 31 + flagHash, with a null payload counted
        // as 0; response hash 1, null payload and false give (31 + 0) * 31 + 1237 = 2198.
        return Boolean.hashCode(this.usedBootstrapValue)
                + (_hash + (payload == null ? 0 : payload.hashCode())) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder s = new StringBuilder("BootstrapCalledValues(response=");
        s.append(this.response);
        s.append(", payload=");
        s.append(this.payload);
        s.append(", usedBootstrapValue=");
        // Produces text such as BootstrapCalledValues(response=a, payload=null,
        // usedBootstrapValue=true).
        return s.append(this.usedBootstrapValue).append(')').toString();
    }
}
