/*
 * Lookup tables that turn the ordinals of a replay mask rule, a baseline result and a screenshot
 * color mode into dense case numbers for switch statements. Each array is filled once in the
 * static initializer and indexed by ordinal().
 */
package unnamed;

import com.brimelio.android.replay.BrimeLioReplayIntegration$MaskRule;
import com.brimelio.android.replay.BrimeLioScreenshotColorMode;
import com.brimelio.android.replay.internal.BaselineResult;

public abstract class ReplaySwitchMaps {
    public static final int[] $SwitchMap$com$brimelio$android$replay$BrimeLioReplayIntegration$MaskRule;
    public static final int[] $SwitchMap$com$brimelio$android$replay$internal$BaselineResult;
    public static final int[] $SwitchMap$com$brimelio$android$replay$BrimeLioScreenshotColorMode;

    static {
        // Sized from the runtime enum's values(), so constants added later still fit and read as
        // 0, which matches no case and falls to the default branch.
        int[] maskRules = new int[BrimeLioReplayIntegration$MaskRule.values().length];
        // Each assignment is guarded separately: if a constant is missing at runtime,
        // NoSuchFieldError leaves that slot at 0 and the remaining entries are still filled.
        try {
            // Case numbers start at 1 because 0 marks an unmapped constant.
            maskRules[BrimeLioReplayIntegration$MaskRule.COMPOSE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            maskRules[BrimeLioReplayIntegration$MaskRule.NO_CAPTURE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            maskRules[BrimeLioReplayIntegration$MaskRule.MASK_VIEW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            maskRules[BrimeLioReplayIntegration$MaskRule.MASK_TEXT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            maskRules[BrimeLioReplayIntegration$MaskRule.CHILDREN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            maskRules[BrimeLioReplayIntegration$MaskRule.NONE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$brimelio$android$replay$BrimeLioReplayIntegration$MaskRule = maskRules;
        // The same pattern for baseline results, numbered 1 to 3 in the order listed and
        // independent of the mask rule numbering.
        int[] baselineResults = new int[BaselineResult.values().length];
        try {
            baselineResults[BaselineResult.ARMED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            baselineResults[BaselineResult.TORN_BY_DRAW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            baselineResults[BaselineResult.UNKEEPABLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$brimelio$android$replay$internal$BaselineResult = baselineResults;
        // Color modes map ARGB_8888 to 1 and RGB_565 to 2; any other mode stays 0.
        int[] colorModes = new int[BrimeLioScreenshotColorMode.values().length];
        try {
            colorModes[BrimeLioScreenshotColorMode.ARGB_8888.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            colorModes[BrimeLioScreenshotColorMode.RGB_565.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$brimelio$android$replay$BrimeLioScreenshotColorMode = colorModes;
    }
}
