/*
 * Screen occlusion settings. The constructor fills defaults from a bit mask, then fixes the colour
 * and turns on GPU blur. Keyboard overlay enabled and a 25 dp blur radius are constants that still
 * appear in equality, hashing and text form.
 */
package unnamed;

public final class OcclusionConfig {
    public final int occlusionColor;
    public final boolean enableAITextOcclusion;
    public final boolean useGPUBlur;
    public final KeyboardOverlayConfig keyboardOverlayConfig;

    public OcclusionConfig(boolean enableAITextOcclusion, KeyboardOverlayConfig keyboardOverlayConfig, int defaultsMask) {
        // Bit 16 of defaultsMask swaps in a default KeyboardOverlayConfig, and bit 2 forces AI
        // text occlusion off. A mask of 18 applies both defaults, while 0 keeps both arguments.
        keyboardOverlayConfig = (defaultsMask & 16) != 0
                ? new KeyboardOverlayConfig(com.uxcam.screenshot.keyboardoverlay.aa.ANIMATED, 8L, true)
                : keyboardOverlayConfig;
        enableAITextOcclusion = (defaultsMask & 2) != 0 ? false : enableAITextOcclusion;
        // 0xFFFF0000, opaque red
        this.occlusionColor = -65536;
        this.enableAITextOcclusion = enableAITextOcclusion;
        // GPU blur is always on; no constructor argument can turn it off.
        this.useGPUBlur = true;
        this.keyboardOverlayConfig = keyboardOverlayConfig;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof OcclusionConfig) {
                OcclusionConfig config = (OcclusionConfig) other;
                // The blur-radius test compares two equal constants, so equality depends only on
                // the colour, the two flags and the overlay config.
                if (this.occlusionColor == config.occlusionColor
                        && this.enableAITextOcclusion == config.enableAITextOcclusion
                        && this.useGPUBlur == config.useGPUBlur
                        && this.keyboardOverlayConfig.equals(config.keyboardOverlayConfig)
                        && Float.compare(25.0F, 25.0F) == 0) {
                    return true;
                }
            }

            return false;
        }
    }

    public final int hashCode() {
        // Combines the colour, the AI flag, GPU blur and the constant true through mixHash, adds
        // the overlay hash, multiplies by 31 and adds the hash of 25.0. Equal configs therefore
        // always hash alike.
        return Float.hashCode(25.0F) + (this.keyboardOverlayConfig.hashCode() + AnalyticsLogger.mixHash(AnalyticsLogger.mixHash(AnalyticsLogger.mixHash(Integer.hashCode(this.occlusionColor) * 31, this.enableAITextOcclusion), this.useGPUBlur), true)) * 31;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("OcclusionConfig(occlusionColor=");
        builder.append(this.occlusionColor);
        builder.append(", enableAITextOcclusion=");
        builder.append(this.enableAITextOcclusion);
        builder.append(", useGPUBlur=");
        builder.append(this.useGPUBlur);
        builder.append(", enableKeyboardOverlay=");
        builder.append(true);
        builder.append(", keyboardOverlayConfig=");
        builder.append(this.keyboardOverlayConfig);
        builder.append(", viewBlurRadiusDp=");
        builder.append(25.0F);
        builder.append(')');
        return builder.toString();
    }
}
