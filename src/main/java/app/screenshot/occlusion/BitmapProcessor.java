/*
 * Contract for turning a frame capture request and its bitmap into a result.
 */
package app.screenshot.occlusion;

import android.graphics.Bitmap;

public interface BitmapProcessor {
    Object process(final FrameCaptureRequest request, final Bitmap bitmap, final Jf.e_2 $completion);
}
