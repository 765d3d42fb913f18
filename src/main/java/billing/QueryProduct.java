/*
 * Immutable key naming one product by id and product type, used as a value in equality checks and
 * hashing.
 */
package billing;

import io.flutter.plugins.inapppurchase.PlatformProductType;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class QueryProduct {
    public final String productId;
    public final PlatformProductType productType;

    public QueryProduct(String productId, PlatformProductType productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public boolean equals(Object obj) {
        if (obj == null || !obj.getClass().equals(QueryProduct.class)) {
            return false;
        }
        QueryProduct queryProduct = (QueryProduct) obj;
        // Both the id and the type must match; a null id equals only another null id.
        return this == queryProduct || (Intrinsics.areEqual(this.productId, queryProduct.productId) && Intrinsics.areEqual(this.productType, queryProduct.productType));
    }

    public int hashCode() {
        // Works out as (classHash*31 + hash(productId))*31 + hash(productType), so the same id
        // with INAPP versus SUBS hashes differently.
        return (getClass().hashCode() * 31 + Objects.hashCode(this.productId)) * 31 + Objects.hashCode(this.productType);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints under the Platform-prefixed label.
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
