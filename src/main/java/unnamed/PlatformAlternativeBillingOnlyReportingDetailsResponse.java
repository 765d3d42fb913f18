/*
 * Immutable value that pairs a billing result with an external transaction token. Equality, hash
 * and string form are built from both fields.
 */
package unnamed;

public final class PlatformAlternativeBillingOnlyReportingDetailsResponse {
    public final BillingResultInfo billingResult;
    public final String externalTransactionToken;

    public PlatformAlternativeBillingOnlyReportingDetailsResponse(BillingResultInfo billingResult, String externalTransactionToken) {
        this.billingResult = billingResult;
        this.externalTransactionToken = externalTransactionToken;
    }

    @Override
    public final boolean equals(Object other) {
        // Matching requires the exact same runtime class. The same reference returns true without
        // comparing fields.
        if (other != null && other.getClass().equals(PlatformAlternativeBillingOnlyReportingDetailsResponse.class)) {
            if (this != other) {
                PlatformAlternativeBillingOnlyReportingDetailsResponse that = (PlatformAlternativeBillingOnlyReportingDetailsResponse) other;
                if (!LayoutAlignment.equalsValue(this.billingResult, that.billingResult)
                    || !LayoutAlignment.equalsValue(this.externalTransactionToken, that.externalTransactionToken)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash is seeded with the class hash, and each field is folded in by multiplying by
        // 31. For example, class hash 1, result hash 2 and token hash 3 give (1*31+2)*31+3 = 1026.
        int classHash = PlatformAlternativeBillingOnlyReportingDetailsResponse.class.hashCode();
        int billingResultHash = LayoutAlignment.hashValue(this.billingResult);
        int tokenHash = LayoutAlignment.hashValue(this.externalTransactionToken);
        return ((((classHash * 31) + billingResultHash) * 31) + tokenHash);
    }

    @Override
    public final String toString() {
        // Both fields are printed as they are, so a null token shows as the text null.
        return "PlatformAlternativeBillingOnlyReportingDetailsResponse(billingResult=" + this.billingResult
            + ", externalTransactionToken=" + this.externalTransactionToken + ")";
    }
}
