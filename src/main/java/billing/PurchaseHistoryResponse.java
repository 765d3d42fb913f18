/*
 * Immutable pairing of a billing result with the purchase history list returned with it. Equality
 * and hashing use both fields, and both may be null.
 */
package billing;

import io.flutter.plugins.inapppurchase.PlatformBillingResult;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PurchaseHistoryResponse {
    public final PlatformBillingResult billingResult;
    public final List purchases;

    public PurchaseHistoryResponse(PlatformBillingResult billingResult, List purchases) {
        this.billingResult = billingResult;
        this.purchases = purchases;
    }

    public boolean equals(Object obj) {
        // Exact class comparison, so null or any other type returns false.
        if (obj == null || !obj.getClass().equals(PurchaseHistoryResponse.class)) {
            return false;
        }
        PurchaseHistoryResponse purchaseHistoryResponse = (PurchaseHistoryResponse) obj;
        // Identity short-circuits first; otherwise both fields must match under null-tolerant
        // Intrinsics.areEqual.
        return this == purchaseHistoryResponse || (Intrinsics.areEqual(this.billingResult, purchaseHistoryResponse.billingResult) && Intrinsics.areEqual(this.purchases, purchaseHistoryResponse.purchases));
    }

    public int hashCode() {
        // Computed as (classHash*31 + hash(billingResult))*31 + hash(purchases), where a null
        // field counts as 0.
        return ((getClass().hashCode() * 31) + java.util.Objects.hashCode(this.billingResult)) * 31 + java.util.Objects.hashCode(this.purchases);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PlatformPurchaseHistoryResponse(");
        sb.append("billingResult=");
        sb.append(this.billingResult);
        sb.append(", ");
        sb.append("purchases=");
        sb.append(this.purchases);
        sb.append(")");
        return sb.toString();
    }
}
