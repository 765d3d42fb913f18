/*
 * Value holder for a single prepaid-plans flag. Equality requires the exact class and the same
 * flag, and the hash mixes the class hash with the flag.
 */
package unnamed;

import java.util.Objects;

public final class PlatformPendingPurchasesParams {

    public final boolean enablePrepaidPlans;

    public PlatformPendingPurchasesParams(boolean enablePrepaidPlans) {
        this.enablePrepaidPlans = enablePrepaidPlans;
    }

    @Override
    public final boolean equals(Object other) {
        // Requires the exact class, not a subclass; null and other types are unequal.
        if (other != null && other.getClass().equals(PlatformPendingPurchasesParams.class)) {
            if (this == other) {
                return true;
            }
            PlatformPendingPurchasesParams params = (PlatformPendingPurchasesParams) other;
            return this.enablePrepaidPlans == params.enablePrepaidPlans;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Objects.hashCode of a Boolean gives 1231 for true and 1237 for false, which is added to
        // 31 times the class hash.
        return Objects.hashCode(this.enablePrepaidPlans) + PlatformPendingPurchasesParams.class.hashCode() * 0x1F;
    }

    @Override
    public final String toString() {
        return "PlatformPendingPurchasesParams(enablePrepaidPlans=" + this.enablePrepaidPlans + ")";
    }
}
