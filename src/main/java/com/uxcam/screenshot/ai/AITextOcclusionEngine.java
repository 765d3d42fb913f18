package com.uxcam.screenshot.ai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.uxcam.screenshot.model.MLKitLanguage;
import com.uxcam.screenshot.model.UXCamAITextOcclusion;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface AITextOcclusionEngine {
    void initialize(Context context);
    /**
     * Results arrive through the onSuccess or onError callbacks, not a return value.
     */
    void detectTextBoundingBoxes(Bitmap bitmap, MLKitLanguage language, Function1<? super List<TextBoundingBox>, Unit> onSuccess, Function1<? super String, Unit> onError);

    /**
     * Fills each text box that the engine finds in the frame, in the rule's language, with black.
     */
    default void applyOcclusion(Canvas canvas, Bitmap frame, UXCamAITextOcclusion occlusion) {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        detectTextBoundingBoxes(frame, occlusion.getLanguage(), boxes -> {
            for (TextBoundingBox box : boxes) {
                canvas.drawRect(box.getBoundingBox(), paint);
            }
            return Unit.INSTANCE;
        }, error -> Unit.INSTANCE);
    }
}
