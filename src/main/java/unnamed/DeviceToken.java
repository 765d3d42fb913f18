/*
 * Value object pairing a device token string with its token type, compared and hashed on both
 * fields.
 */
package unnamed;

import io.customer.sdk.data.model.DeviceTokenType;

public final class DeviceToken {
    public final String value;
    public final DeviceTokenType type;

    public DeviceToken(String value, DeviceTokenType type) {
        // Rejects a null type; value is not checked here, but equals and hashCode dereference it.
        type.getClass();
        this.value = value;
        this.type = type;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DeviceToken) {
                DeviceToken deviceToken = (DeviceToken) obj;
                // Type is compared by reference, value by String.equals.
                if (!this.value.equals(deviceToken.value) || this.type != deviceToken.type) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.type.hashCode() + (this.value.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DeviceToken(value=");
        sb.append(this.value);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(')');
        return sb.toString();
    }
}
