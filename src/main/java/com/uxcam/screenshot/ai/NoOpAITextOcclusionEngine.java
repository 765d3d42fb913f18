package com.uxcam.screenshot.ai;

import unnamed.AutoRegistered;

/**
 * Inherits the fallback unchanged, so no text boxes are ever reported.
 */
@AutoRegistered
public final class NoOpAITextOcclusionEngine extends ScreenshotFallbackAITextOcclusionEngine {
}
