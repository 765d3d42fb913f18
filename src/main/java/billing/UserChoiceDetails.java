/*
 * Immutable details of a user-choice billing event: the original external transaction id, the
 * external transaction token and the products involved. Equality, hashing and the text form all
 * use these three fields in declaration order.
 */
package billing;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class UserChoiceDetails {
    public final String originalExternalTransactionId;
    public final String externalTransactionToken;
    public final List products;

    public UserChoiceDetails(String originalExternalTransactionId, String externalTransactionToken, List products) {
        this.originalExternalTransactionId = originalExternalTransactionId;
        this.externalTransactionToken = externalTransactionToken;
        this.products = products;
    }

    public boolean equals(Object obj) {
        // An exact class match means null or any other type returns false.
        if (obj == null || !obj.getClass().equals(UserChoiceDetails.class)) {
            return false;
        }
        UserChoiceDetails userChoiceDetails = (UserChoiceDetails) obj;
        // Each field is compared by value through Intrinsics.areEqual, and a pair of nulls counts
        // as a match.
        return this == userChoiceDetails || (Intrinsics.areEqual(this.originalExternalTransactionId, userChoiceDetails.originalExternalTransactionId) && Intrinsics.areEqual(this.externalTransactionToken, userChoiceDetails.externalTransactionToken) && Intrinsics.areEqual(this.products, userChoiceDetails.products));
    }

    public int hashCode() {
        // Combines the class hash with each field in turn, multiplying by 31 at each step; null
        // fields add 0.
        return ((getClass().hashCode() * 31 + java.util.Objects.hashCode(this.originalExternalTransactionId)) * 31 + java.util.Objects.hashCode(this.externalTransactionToken)) * 31 + java.util.Objects.hashCode(this.products);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Output starts with the Platform-prefixed label, followed by each field as name=value.
        sb.append("PlatformUserChoiceDetails(");
        sb.append("originalExternalTransactionId=");
        sb.append(this.originalExternalTransactionId);
        sb.append(", ");
        sb.append("externalTransactionToken=");
        sb.append(this.externalTransactionToken);
        sb.append(", ");
        sb.append("products=");
        return sb.append(this.products).append(")").toString();
    }
}
