/*
 * Holds a mutable API key and API host with null-tolerant value equality and a readable string
 * form. A shared Companion instance is created when the class loads.
 */
package unnamed;

import io.customer.sdk.CustomerIOSettingsCompanion;

import kotlin.jvm.internal.Intrinsics;

public final class CustomerIOSettings {
    public static final CustomerIOSettingsCompanion Companion = new CustomerIOSettingsCompanion();
    public String apiKey;
    public String apiHost;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CustomerIOSettings)) {
            return false;
        }
        CustomerIOSettings customerIOSettings = (CustomerIOSettings) other;
        // Intrinsics.areEqual treats two nulls as equal and a single null as unequal, so neither
        // field needs a value for equals.
        if (!Intrinsics.areEqual(this.apiKey, customerIOSettings.apiKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.apiHost, customerIOSettings.apiHost)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // apiKey is dereferenced directly, so hashing needs a non-null key. A null apiHost
        // contributes 0.
        int result = this.apiKey.hashCode() * 31;
        String str = this.apiHost;
        return result + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        return "CustomerIOSettings(apiKey=" + this.apiKey + ", apiHost=" + this.apiHost + ")";
    }
}
