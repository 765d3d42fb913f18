/*
 * Immutable value holder for a product details query: the billing result, the details that were
 * fetched, and the list of products that could not be fetched. Equality, hashing and the text form
 * all cover these three fields in the same order.
 */
package billing;

import io.flutter.plugins.inapppurchase.PlatformBillingResult;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ProductDetailsResponse {
    public final PlatformBillingResult billingResult;
    public final List productDetails;
    public final List unfetchedProductList;

    public ProductDetailsResponse(PlatformBillingResult billingResult, List productDetails, List unfetchedProductList) {
        this.billingResult = billingResult;
        this.productDetails = productDetails;
        this.unfetchedProductList = unfetchedProductList;
    }

    public boolean equals(Object obj) {
        // Comparing exact classes rejects null and any other type before the cast.
        if (obj == null || !obj.getClass().equals(ProductDetailsResponse.class)) {
            return false;
        }
        ProductDetailsResponse productDetailsResponse = (ProductDetailsResponse) obj;
        // Intrinsics.areEqual treats two nulls as equal, so holders with null lists still compare
        // by value.
        return this == productDetailsResponse || (Intrinsics.areEqual(this.billingResult, productDetailsResponse.billingResult) && Intrinsics.areEqual(this.productDetails, productDetailsResponse.productDetails) && Intrinsics.areEqual(this.unfetchedProductList, productDetailsResponse.unfetchedProductList));
    }

    public int hashCode() {
        // Seeds the hash with the class hash and folds in each field with multiplier 31. A null
        // field adds 0 through Objects.hashCode, which keeps hashing consistent with equals.
        return ((((getClass().hashCode() * 31) + java.util.Objects.hashCode(this.billingResult)) * 31) + java.util.Objects.hashCode(this.productDetails)) * 31 + java.util.Objects.hashCode(this.unfetchedProductList);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The text form uses the Platform-prefixed label, not this class's own name.
        sb.append("PlatformProductDetailsResponse(");
        sb.append("billingResult=");
        sb.append(this.billingResult);
        sb.append(", ");
        sb.append("productDetails=");
        sb.append(this.productDetails);
        sb.append(", ");
        sb.append("unfetchedProductList=");
        return sb.append(this.unfetchedProductList).append(")").toString();
    }
}
