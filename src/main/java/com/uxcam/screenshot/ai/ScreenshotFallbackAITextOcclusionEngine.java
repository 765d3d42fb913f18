/*
 * Occlusion engine that only warns in initialize that the AI text occlusion dependency is missing.
 * Its detection reports no text boxes at all.
 */
package com.uxcam.screenshot.ai;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.uxcam.screenshot.model.MLKitLanguage;

import kotlin.jvm.functions.Function1;

import unnamed.EmptyList;

public class ScreenshotFallbackAITextOcclusionEngine implements AITextOcclusionEngine {
    @Override
    public void initialize(Context context) {
        Log.w("UXCam: Occlusion", "AI Text Occlusion is enabled but 'uxcam-ai-text-occlusion' dependency is missing.\n" +
                "Add this dependency to your build.gradle file:\n" +
                "implementation \"com.uxcam:uxcam-ai-text-occlusion-debug:3.11.3\" ");
    }

    @Override
    public void detectTextBoundingBoxes(
            Bitmap bitmap,
            MLKitLanguage mLKitLanguage,
            Function1 function1,
            Function1 function12
    ) {
        // The first callback always receives an empty list, so callers see zero text boxes; the
        // second callback is never invoked.
        function1.invoke(EmptyList.INSTANCE);
    }
}
