/*
 * Value object for a capture request that bundles a list of capture configs, a capture mode, a
 * flash type and a ScreenFlashListenerHolder, with field-wise equality, a hash and a string form.
 */
package unnamed;

import java.util.ArrayList;

public final class CaptureRequest4 {
    public final ArrayList captureConfigs;
    public final int captureMode;
    public final int flashType;
    public final ScreenFlashListenerHolder result;

    public CaptureRequest4(ArrayList captureConfigs, int captureMode, int flashType, ScreenFlashListenerHolder result) {
        this.captureConfigs = captureConfigs;
        this.captureMode = captureMode;
        this.flashType = flashType;
        this.result = result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CaptureRequest4)) {
            return false;
        }
        CaptureRequest4 captureRequest4 = (CaptureRequest4) other;
        // The holder is compared by reference with ==, while the config list uses
        // ArrayList.equals. Two requests with equal lists but different holder objects are
        // therefore unequal, and a null config list throws NullPointerException here.
        return this.captureConfigs.equals(captureRequest4.captureConfigs) && this.captureMode == captureRequest4.captureMode && this.flashType == captureRequest4.flashType && this.result == captureRequest4.result;
    }

    @Override
    public final int hashCode() {
        // Configs, mode and flash type are folded through StateUtils.combineIntHash with factor
        // 31, and then the holder's hash is added. A null list or a null holder throws
        // NullPointerException.
        return this.result.hashCode() + StateUtils.combineIntHash(this.flashType, StateUtils.combineIntHash(this.captureMode, this.captureConfigs.hashCode() * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return "CaptureRequest(captureConfigs=" + this.captureConfigs + ", captureMode=" + this.captureMode + ", flashType=" + this.flashType + ", result=" + this.result + ")";
    }
}
