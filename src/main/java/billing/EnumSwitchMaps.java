/*
 * Builds three lookup tables that turn the ordinals of the product type, billing client feature
 * and replacement mode enums into fixed case numbers starting at 1. Because lookups go through
 * ordinal(), a switch over these numbers keeps matching the right constant even if an enum's
 * declaration order changes. Each table is sized to its enum's current value count and filled
 * once, in the static initializer, when the class loads. A slot left at the default 0 marks a
 * constant that has no case number.
 */
package billing;

import io.flutter.plugins.inapppurchase.PlatformBillingClientFeature;
import io.flutter.plugins.inapppurchase.PlatformProductType;
import io.flutter.plugins.inapppurchase.PlatformReplacementMode;

public abstract class EnumSwitchMaps {
    /**
     * Indexed by PlatformProductType ordinal: INAPP reads 1, SUBS reads 2, and any other ordinal
     * reads 0.
     */
    public static final int[] $SwitchMap$io$flutter$plugins$inapppurchase$PlatformProductType = new int[PlatformProductType.values().length];
    /**
     * Eight feature constants map to 1 through 8 in the order they are assigned below, for example
     * SUBSCRIPTIONS reads 7.
     */
    public static final int[] $SwitchMap$io$flutter$plugins$inapppurchase$PlatformBillingClientFeature = new int[PlatformBillingClientFeature.values().length];
    /**
     * Six replacement modes map to 1 through 6, for example DEFERRED reads back as 3 from its
     * ordinal slot.
     */
    public static final int[] $SwitchMap$io$flutter$plugins$inapppurchase$PlatformReplacementMode = new int[PlatformReplacementMode.values().length];

    static {
        // Each assignment has its own try block, so a constant missing at run time throws
        // NoSuchFieldError, which is swallowed. That slot stays 0 while the remaining entries
        // still fill.
        try {
            $SwitchMap$io$flutter$plugins$inapppurchase$PlatformProductType[PlatformProductType.INAPP.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$io$flutter$plugins$inapppurchase$PlatformProductType[PlatformProductType.SUBS.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            $SwitchMap$io$flutter$plugins$inapppurchase$PlatformBillingClientFeature[PlatformBillingClientFeature.ALTERNATIVE_BILLING_ONLY.ordinal()] = 1;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            $SwitchMap$io$flutter$plugins$inapppurchase$PlatformBillingClientFeature[PlatformBillingClientFeature.BILLING_CONFIG.ordinal()] = 2;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            $SwitchMap$io$flutter$plugins$inapppurchase$PlatformBillingClientFeature[PlatformBillingClientFeature.EXTERNAL_OFFER.ordinal()] = 3;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            $SwitchMap$io$flutter$plugins$inapppurchase$PlatformBillingClientFeature[PlatformBillingClientFeature.IN_APP_MESSAGING.ordinal()] = 4;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            $SwitchMap$io$flutter$plugins$inapppurchase$PlatformBillingClientFeature[PlatformBillingClientFeature.PRICE_CHANGE_CONFIRMATION.ordinal()] = 5;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            $SwitchMap$io$flutter$plugins$inapppurchase$PlatformBillingClientFeature[PlatformBillingClientFeature.PRODUCT_DETAILS.ordinal()] = 6;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            $SwitchMap$io$flutter$plugins$inapppurchase$PlatformBillingClientFeature[PlatformBillingClientFeature.SUBSCRIPTIONS.ordinal()] = 7;
        } catch (NoSuchFieldError unused9) {
        }
        try {
            $SwitchMap$io$flutter$plugins$inapppurchase$PlatformBillingClientFeature[PlatformBillingClientFeature.SUBSCRIPTIONS_UPDATE.ordinal()] = 8;
        } catch (NoSuchFieldError unused10) {
        }
        // Numbering restarts at 1 here because each table is independent of the others.
        try {
            $SwitchMap$io$flutter$plugins$inapppurchase$PlatformReplacementMode[PlatformReplacementMode.CHARGE_FULL_PRICE.ordinal()] = 1;
        } catch (NoSuchFieldError unused11) {
        }
        try {
            $SwitchMap$io$flutter$plugins$inapppurchase$PlatformReplacementMode[PlatformReplacementMode.CHARGE_PRORATED_PRICE.ordinal()] = 2;
        } catch (NoSuchFieldError unused12) {
        }
        try {
            $SwitchMap$io$flutter$plugins$inapppurchase$PlatformReplacementMode[PlatformReplacementMode.DEFERRED.ordinal()] = 3;
        } catch (NoSuchFieldError unused13) {
        }
        try {
            $SwitchMap$io$flutter$plugins$inapppurchase$PlatformReplacementMode[PlatformReplacementMode.WITHOUT_PRORATION.ordinal()] = 4;
        } catch (NoSuchFieldError unused14) {
        }
        try {
            $SwitchMap$io$flutter$plugins$inapppurchase$PlatformReplacementMode[PlatformReplacementMode.WITH_TIME_PRORATION.ordinal()] = 5;
        } catch (NoSuchFieldError unused15) {
        }
        try {
            $SwitchMap$io$flutter$plugins$inapppurchase$PlatformReplacementMode[PlatformReplacementMode.UNKNOWN_REPLACEMENT_MODE.ordinal()] = 6;
        } catch (NoSuchFieldError unused16) {
        }
    }
}
