/*
 * Gives the FIN and FACE_PILE icon types' ordinals the case numbers 1 and 2 for switch code. Any
 * other ordinal stays 0, and a constant absent at runtime is skipped.
 */
package unnamed;

import io.intercom.android.sdk.m5.home.data.IconType;

public abstract class IconTypeOrdinalMap {
    public static final int[] $SwitchMap$io$intercom$android$sdk$m5$home$data$IconType;

    static {
        int[] ordinals = new int[IconType.values().length];
        try {
            ordinals[IconType.FIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[IconType.FACE_PILE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$io$intercom$android$sdk$m5$home$data$IconType = ordinals;
    }
}
