/*
 * Defines a text detector that finds text boxes in a bitmap for a given language and reports them
 * through a success callback or an error callback. Implementations supply initialize and
 * detectTextBoundingBoxes. The default applyOcclusion is built on that callback pair: it draws
 * onto the canvas from inside the callbacks and blocks the calling thread on a latch until one of
 * them has run.
 */
package com.uxcam.screenshot.ai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.uxcam.screenshot.model.MLKitLanguage;
import com.uxcam.screenshot.model.UXCamAITextOcclusion;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface AITextOcclusionEngine {
    void initialize(Context context);
    void detectTextBoundingBoxes(Bitmap bitmap, MLKitLanguage language, Function1<? super List<TextBoundingBox>, Unit> onSuccess, Function1<? super String, Unit> onError);

    /**
     * Fills each text box that the engine finds in the frame, in the rule's language, with black.
     * Waits for detection to finish before returning; if detection fails, the whole frame is filled.
     */
    default void applyOcclusion(Canvas canvas, Bitmap frame, UXCamAITextOcclusion occlusion) {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        // A count of one means the first callback to run releases the wait; each callback counts
        // down in finally, so an exception while drawing still releases the waiting thread.
        CountDownLatch done = new CountDownLatch(1);
        detectTextBoundingBoxes(frame, occlusion.getLanguage(), boxes -> {
            try {
                for (TextBoundingBox box : boxes) {
                    canvas.drawRect(box.getBoundingBox(), paint);
                }
            } finally {
                done.countDown();
            }
            return Unit.INSTANCE;
        }, error -> {
            try {
                canvas.drawRect(0f, 0f, frame.getWidth(), frame.getHeight(), paint);
            } finally {
                done.countDown();
            }
            return Unit.INSTANCE;
        });
        try {
            // Waits with no timeout, so this returns only after a callback has counted down or the
            // thread is interrupted.
            done.await();
        } catch (InterruptedException e) {
            // On interrupt, the flag is restored and the method returns, possibly before anything
            // has been drawn.
            Thread.currentThread().interrupt();
        }
    }
}
