/*
 * SdkEvent carrying a device token and its type as a value object, with equality, hashing and text
 * form based on both fields.
 */
package unnamed;

import io.customer.sdk.SdkEvent;
import io.customer.sdk.data.model.DeviceTokenType;

import kotlin.jvm.internal.Intrinsics;

public final class RegisterDeviceTokenEvent extends SdkEvent {
    public final String token;
    public final DeviceTokenType tokenType;

    public RegisterDeviceTokenEvent(String token, DeviceTokenType tokenType) {
        super();
        // A null token throws here, at construction; tokenType may be null.
        token.getClass();
        this.token = token;
        this.tokenType = tokenType;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RegisterDeviceTokenEvent)) {
            return false;
        }
        RegisterDeviceTokenEvent otherEvent = (RegisterDeviceTokenEvent) other;
        if (!Intrinsics.areEqual(this.token, otherEvent.token)) {
            return false;
        }
        // tokenType is compared by identity with ==, not with equals.
        return this.tokenType == otherEvent.tokenType;
    }

    @Override
    public final int hashCode() {
        int n = this.token.hashCode() * 31;
        DeviceTokenType tokenType = this.tokenType;
        // A null tokenType adds 0, so the hash is 31 times the token hash plus the type hash.
        int n2 = tokenType == null ? 0 : tokenType.hashCode();
        return n + n2;
    }

    @Override
    public final String toString() {
        String token = this.token;
        String string = "RegisterDeviceTokenEvent(token=" + token;
        string = string + ", tokenType=" + this.tokenType;
        return string + ")";
    }
}
