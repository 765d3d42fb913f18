/*
 * Kept, named engine with the fallback engine's behaviour unchanged.
 */
package com.uxcam.screenshot.ai;

import androidx.annotation.Keep;

@Keep
public final class NoOpAITextOcclusionEngine extends ScreenshotFallbackAITextOcclusionEngine {
}
