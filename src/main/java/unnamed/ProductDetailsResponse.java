/*
 * Holds a billing result, the fetched product details and the products that could not be fetched.
 * Equality and hashing are by value over all three fields.
 */
package unnamed;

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

    @Override
    public final boolean equals(Object obj) {
        // null, or an object of any other class, is never equal.
        if (obj == null || !obj.getClass().equals(ProductDetailsResponse.class)) {
            return false;
        }
        return this == obj || (LayoutAlignment.areEqual(this.billingResult, ((ProductDetailsResponse) obj).billingResult) && LayoutAlignment.areEqual(this.productDetails, ((ProductDetailsResponse) obj).productDetails) && LayoutAlignment.areEqual(this.unfetchedProductList, ((ProductDetailsResponse) obj).unfetchedProductList));
    }

    @Override
    public final int hashCode() {
        // Computed as ((classHash * 31 + h(billingResult)) * 31 + h(productDetails)) * 31 +
        // h(unfetchedProductList). It uses the same fields as equals, so equal responses hash
        // alike.
        return LayoutAlignment.hashOf(this.unfetchedProductList) + ((LayoutAlignment.hashOf(this.productDetails) + ((LayoutAlignment.hashOf(this.billingResult) + (ProductDetailsResponse.class.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // The text opens with the label PlatformProductDetailsResponse rather than the class name.
        // The last field and the closing parenthesis go through FailureWrapper2.appendAndClose.
        StringBuilder sb = new StringBuilder("PlatformProductDetailsResponse(billingResult=");
        sb.append(this.billingResult);
        sb.append(", productDetails=");
        sb.append(this.productDetails);
        sb.append(", unfetchedProductList=");
        return FailureWrapper2.appendAndClose(sb, this.unfetchedProductList, ")");
    }
}
