/*
 * Immutable pairing of a billing result with the current purchases list. Two instances are equal
 * when both fields match, and nulls are tolerated.
 */
package billing;

import io.flutter.plugins.inapppurchase.PlatformBillingResult;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PurchasesResponse {
    public final PlatformBillingResult billingResult;
    public final List purchases;

    public PurchasesResponse(PlatformBillingResult billingResult, List purchases) {
        this.billingResult = billingResult;
        this.purchases = purchases;
    }

    public boolean equals(Object obj) {
        // Null or any class other than exactly this one is rejected before the cast.
        if (obj == null || !obj.getClass().equals(PurchasesResponse.class)) {
            return false;
        }
        PurchasesResponse purchasesResponse = (PurchasesResponse) obj;
        // Both fields are compared through Intrinsics.areEqual, so two null lists count as equal.
        return this == purchasesResponse || (Intrinsics.areEqual(this.billingResult, purchasesResponse.billingResult) && Intrinsics.areEqual(this.purchases, purchasesResponse.purchases));
    }

    public int hashCode() {
        // Class hash first, then each field times 31, for example (c*31 + b)*31 + p, with 0 for a
        // null field.
        return ((getClass().hashCode() * 31) + java.util.Objects.hashCode(this.billingResult)) * 31 + java.util.Objects.hashCode(this.purchases);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PlatformPurchasesResponse(");
        sb.append("billingResult=");
        sb.append(this.billingResult);
        sb.append(", ");
        sb.append("purchases=");
        sb.append(this.purchases);
        sb.append(")");
        return sb.toString();
    }
}
