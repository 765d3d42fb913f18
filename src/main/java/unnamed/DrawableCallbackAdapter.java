/*
 * Forwards Drawable callbacks to one of two targets, chosen by mode. Mode 0 passes invalidate,
 * schedule and unschedule straight to a DrawableHost. Any other mode drives a DrawablePainter
 * instead. On invalidate it increments the painter's counter state and recomputes the painter's
 * stored size. Scheduled runnables go through the shared main-thread Handler.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.google.accompanist.drawablepainter.DrawablePainter;

import kotlin.Lazy;

public final class DrawableCallbackAdapter implements Drawable.Callback {
    public final int mode;
    public final Object target;

    public DrawableCallbackAdapter(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void invalidateDrawable(Drawable drawable) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                ((DrawableHost) target).invalidateSelf();
                return;
            default:
                drawable.getClass();
                DrawablePainter painter = (DrawablePainter) target;
                MutableState2 mutableState2 = painter.g;
                // Each invalidation bumps the counter by one, so anything reading that state sees
                // a new value on every invalidate.
                mutableState2.setValue(((Number) mutableState2.getValue()).intValue() + 1);
                Drawable drawable2 = painter.f;
                Lazy lazy = MainThread.handler;
                // Drawables without an intrinsic size report the unspecified size value.
                long size = drawable2.getIntrinsicWidth() >= 0 && drawable2.getIntrinsicHeight() >= 0 ? DispatcherProvider.sizeOf(drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight()) : 9205357640488583168L;
                // The size is taken from the painter's own drawable in field f, not from the
                // drawable passed to this callback.
                painter.h.setValue(new SizeValue(size));
                return;
        }
    }

    @Override
    public final void scheduleDrawable(Drawable drawable, Runnable runnable, long j) {
        switch (mode) {
            case 0:
                ((DrawableHost) target).scheduleSelf(runnable, j);
                return;
            default:
                drawable.getClass();
                runnable.getClass();
                ((Handler) MainThread.handler.getValue()).postAtTime(runnable, j);
                return;
        }
    }

    @Override
    public final void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        switch (mode) {
            case 0:
                ((DrawableHost) target).unscheduleSelf(runnable);
                return;
            default:
                drawable.getClass();
                runnable.getClass();
                ((Handler) MainThread.handler.getValue()).removeCallbacks(runnable);
                return;
        }
    }
}
