/*
 * Immutable record of one past purchase: quantity, purchase time, developer payload, raw JSON,
 * token, signature and product list. equals, hashCode and toString each walk all seven fields in
 * the same order, so two records are equal only when every field matches.
 */
package billing;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PurchaseHistoryRecord {
    public final long quantity;
    public final long purchaseTime;
    public final String developerPayload;
    public final String originalJson;
    public final String purchaseToken;
    public final String signature;
    public final List products;

    public PurchaseHistoryRecord(long quantity, long purchaseTime, String developerPayload, String originalJson, String purchaseToken, String signature, List products) {
        this.quantity = quantity;
        this.purchaseTime = purchaseTime;
        this.developerPayload = developerPayload;
        this.originalJson = originalJson;
        this.purchaseToken = purchaseToken;
        this.signature = signature;
        this.products = products;
    }

    public boolean equals(Object obj) {
        // An exact class match rejects null and any foreign type before the cast.
        if (obj == null || !obj.getClass().equals(PurchaseHistoryRecord.class)) {
            return false;
        }
        PurchaseHistoryRecord purchaseHistoryRecord = (PurchaseHistoryRecord) obj;
        // The long fields are boxed before Intrinsics.areEqual, which then compares them by value,
        // so quantity 2 equals quantity 2. The string and list fields may be null on both sides
        // and still match.
        return this == purchaseHistoryRecord || (Intrinsics.areEqual(Long.valueOf(this.quantity), Long.valueOf(purchaseHistoryRecord.quantity)) && Intrinsics.areEqual(Long.valueOf(this.purchaseTime), Long.valueOf(purchaseHistoryRecord.purchaseTime)) && Intrinsics.areEqual(this.developerPayload, purchaseHistoryRecord.developerPayload) && Intrinsics.areEqual(this.originalJson, purchaseHistoryRecord.originalJson) && Intrinsics.areEqual(this.purchaseToken, purchaseHistoryRecord.purchaseToken) && Intrinsics.areEqual(this.signature, purchaseHistoryRecord.signature) && Intrinsics.areEqual(this.products, purchaseHistoryRecord.products));
    }

    public int hashCode() {
        // Folds the class hash and then the seven fields from left to right, multiplying by 31 at
        // each step. Long.hashCode XORs the high and low words, so two purchaseTime values that
        // differ only above bit 31 still give different contributions.
        return (((((((getClass().hashCode() * 31 + java.util.Objects.hashCode(Long.valueOf(this.quantity))) * 31 + java.util.Objects.hashCode(Long.valueOf(this.purchaseTime))) * 31 + java.util.Objects.hashCode(this.developerPayload)) * 31 + java.util.Objects.hashCode(this.originalJson)) * 31 + java.util.Objects.hashCode(this.purchaseToken)) * 31 + java.util.Objects.hashCode(this.signature)) * 31) + java.util.Objects.hashCode(this.products);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Every field is printed raw in declaration order, under the Platform-prefixed label.
        sb.append("PlatformPurchaseHistoryRecord(");
        sb.append("quantity=");
        sb.append(this.quantity);
        sb.append(", ");
        sb.append("purchaseTime=");
        sb.append(this.purchaseTime);
        sb.append(", ");
        sb.append("developerPayload=");
        sb.append(this.developerPayload);
        sb.append(", ");
        sb.append("originalJson=");
        sb.append(this.originalJson);
        sb.append(", ");
        sb.append("purchaseToken=");
        sb.append(this.purchaseToken);
        sb.append(", ");
        sb.append("signature=");
        sb.append(this.signature);
        sb.append(", ");
        sb.append("products=");
        return sb.append(this.products).append(")").toString();
    }
}
