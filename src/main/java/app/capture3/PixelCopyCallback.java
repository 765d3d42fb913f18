/*
 * Bridges PixelCopy's completion callback to a suspended continuation. The continuation resumes
 * with true only when the result code is 0 (PixelCopy.SUCCESS) and with false for every other
 * code.
 */
package app.capture3;

import android.view.PixelCopy;

public final class PixelCopyCallback implements PixelCopy.OnPixelCopyFinishedListener {
    public final scope.PendingContinuation continuation;

    public PixelCopyCallback(scope.PendingContinuation cancellableContinuation) {
        this.continuation = cancellableContinuation;
    }

    @Override
    public final void onPixelCopyFinished(int i) {
        this.continuation.resumeWith(Boolean.valueOf(i == 0));
    }
}
