package billing;

import app.equality.Equality;

import io.flutter.plugins.inapppurchase.PlatformProductType;

/**
 * Product id and type used to request product details. Both fields decide equality.
 */
public final class QueryProduct {
    public final String productId;
    public final PlatformProductType productType;

    public QueryProduct(String productId, PlatformProductType productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public boolean equals(Object obj) {
        // Exact class match, so null or any other type is unequal.
        if (obj == null || !obj.getClass().equals(QueryProduct.class)) {
            return false;
        }
        QueryProduct queryProduct = (QueryProduct) obj;
        return this == queryProduct || (Equality.areEqual(this.productId, queryProduct.productId) && Equality.areEqual(this.productType, queryProduct.productType));
    }

    public int hashCode() {
        // productId is folded in before productType, matching the order in equals.
        return com.mapbox.common.b_2.B(getClass().hashCode() * 31, 31, this.productId) + Equality.hashOf(this.productType);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PlatformQueryProduct(");
        sb.append("productId=");
        sb.append(this.productId);
        sb.append(", ");
        sb.append("productType=");
        sb.append(this.productType);
        sb.append(")");
        return sb.toString();
    }
}
