/*
 * Immutable value holding a store product's descriptive fields, type and offer details, with
 * equality, hashing and a text form built from all eight fields.
 */
package unnamed;

import io.flutter.plugins.inapppurchase.PlatformProductType;

import java.util.List;

public final class PlatformProductDetails {
    public final String description;
    public final String name;
    public final String productId;
    public final PlatformProductType productType;
    public final OneTimeOfferDetails oneTimePurchaseOfferDetails;
    public final List oneTimePurchaseOfferDetailsList;
    public final List subscriptionOfferDetails;
    public final String title;

    public PlatformProductDetails(String description, String name, String productId, PlatformProductType productType, String title, OneTimeOfferDetails oneTimePurchaseOfferDetails, List oneTimePurchaseOfferDetailsList, List subscriptionOfferDetails) {
        this.description = description;
        this.name = name;
        this.productId = productId;
        this.productType = productType;
        this.title = title;
        this.oneTimePurchaseOfferDetails = oneTimePurchaseOfferDetails;
        this.oneTimePurchaseOfferDetailsList = oneTimePurchaseOfferDetailsList;
        this.subscriptionOfferDetails = subscriptionOfferDetails;
    }
    /**
     * Null or an object of any other class gives false; the same instance gives true without
     * comparing fields; otherwise every one of the eight fields must match through
     * ObjectHelpers.areEqual.
     */
    public boolean equals(Object other) {
        if (other == null || !other.getClass().equals(PlatformProductDetails.class)) {
            return false;
        }
        if (this != other) {
            PlatformProductDetails that = (PlatformProductDetails) other;
            if (!ObjectHelpers.areEqual(this.description, that.description) || !ObjectHelpers.areEqual(this.name, that.name) || !ObjectHelpers.areEqual(this.productId, that.productId) || !ObjectHelpers.areEqual(this.productType, that.productType) || !ObjectHelpers.areEqual(this.title, that.title) || !ObjectHelpers.areEqual(this.oneTimePurchaseOfferDetails, that.oneTimePurchaseOfferDetails) || !ObjectHelpers.areEqual(this.oneTimePurchaseOfferDetailsList, that.oneTimePurchaseOfferDetailsList) || !ObjectHelpers.areEqual(this.subscriptionOfferDetails, that.subscriptionOfferDetails)) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        // Seeds the hash with the class's own hash times 31, then folds in description, name and
        // productId through combineHash with multiplier 31.
        int result = GeneratedHelpers.combineHash(GeneratedHelpers.combineHash(GeneratedHelpers.combineHash(PlatformProductDetails.class.hashCode() * 31, 31, this.description), 31, this.name), 31, this.productId);
        // productType is added before the next multiply by 31, and title is folded in the same way
        // as the strings above.
        int withTitle = GeneratedHelpers.combineHash((ObjectHelpers.hashCodeOf(this.productType) + result) * 31, 31, this.title);
        // The offer fields are added one by one, multiplying by 31 between them; reordering any
        // step changes the hashes produced.
        int withOffer = (ObjectHelpers.hashCodeOf(this.oneTimePurchaseOfferDetails) + withTitle) * 31;
        int withOfferList = (ObjectHelpers.hashCodeOf(this.oneTimePurchaseOfferDetailsList) + withOffer) * 31;
        return ObjectHelpers.hashCodeOf(this.subscriptionOfferDetails) + withOfferList;
    }

    public String toString() {
        // Prints all eight fields in the order equals compares them, ending with a closing
        // parenthesis.
        return StringBuilderHelpers.builderOf("PlatformProductDetails(description=", this.description, ", name=", this.name, ", productId=").append(this.productId)
                .append(", productType=").append(this.productType).append(", title=").append(this.title)
                .append(", oneTimePurchaseOfferDetails=").append(this.oneTimePurchaseOfferDetails).append(", oneTimePurchaseOfferDetailsList=")
                .append(this.oneTimePurchaseOfferDetailsList).append(", subscriptionOfferDetails=").append(this.subscriptionOfferDetails).append(")").toString();
    }
}
