/*
 * Builds three lookup tables, one per in-app purchase enum, that turn an enum constant's ordinal
 * into a fixed case number starting at 1, so switches over these enums branch on stable numbers
 * instead of raw ordinals. Each table is sized to the enum's constant count and filled once in the
 * static initializer, before any switch can read it. Each store sits in its own try, so a constant
 * missing at run time throws NoSuchFieldError, is skipped, and the other entries still fill; slots
 * never stored stay 0, which matches no case.
 */
package unnamed;

import io.flutter.plugins.inapppurchase.PlatformBillingClientFeature;
import io.flutter.plugins.inapppurchase.PlatformProductType;
import io.flutter.plugins.inapppurchase.PlatformReplacementMode;

// Ordinal lookup tables for switches over the in-app purchase enums.
public abstract class BillingSwitchMaps {
    /**
     * Product type table: INAPP maps to 1 and SUBS to 2.
     */
    public static final int[] $SwitchMap$io$flutter$plugins$inapppurchase$PlatformProductType;
    /**
     * Feature table: eight constants numbered 1 to 8 in the order written below, from
     * ALTERNATIVE_BILLING_ONLY to SUBSCRIPTIONS_UPDATE.
     */
    public static final int[] $SwitchMap$io$flutter$plugins$inapppurchase$PlatformBillingClientFeature;
    /**
     * Replacement mode table: six constants numbered 1 to 6, with UNKNOWN_REPLACEMENT_MODE last at
     * 6.
     */
    public static final int[] $SwitchMap$io$flutter$plugins$inapppurchase$PlatformReplacementMode;

    static {
        // Sizing by values().length lets every ordinal the enum has be indexed without going out
        // of bounds.
        int[] productTypes = new int[PlatformProductType.values().length];
        try {
            productTypes[PlatformProductType.INAPP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            productTypes[PlatformProductType.SUBS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$flutter$plugins$inapppurchase$PlatformProductType = productTypes;
        int[] features = new int[PlatformBillingClientFeature.values().length];
        try {
            features[PlatformBillingClientFeature.ALTERNATIVE_BILLING_ONLY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            features[PlatformBillingClientFeature.BILLING_CONFIG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            features[PlatformBillingClientFeature.EXTERNAL_OFFER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            features[PlatformBillingClientFeature.IN_APP_MESSAGING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            features[PlatformBillingClientFeature.PRICE_CHANGE_CONFIRMATION.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            features[PlatformBillingClientFeature.PRODUCT_DETAILS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            features[PlatformBillingClientFeature.SUBSCRIPTIONS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            features[PlatformBillingClientFeature.SUBSCRIPTIONS_UPDATE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$flutter$plugins$inapppurchase$PlatformBillingClientFeature = features;
        int[] replacementModes = new int[PlatformReplacementMode.values().length];
        try {
            replacementModes[PlatformReplacementMode.CHARGE_FULL_PRICE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            replacementModes[PlatformReplacementMode.CHARGE_PRORATED_PRICE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            replacementModes[PlatformReplacementMode.DEFERRED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            replacementModes[PlatformReplacementMode.WITHOUT_PRORATION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            replacementModes[PlatformReplacementMode.WITH_TIME_PRORATION.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            replacementModes[PlatformReplacementMode.UNKNOWN_REPLACEMENT_MODE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$flutter$plugins$inapppurchase$PlatformReplacementMode = replacementModes;
    }
}
