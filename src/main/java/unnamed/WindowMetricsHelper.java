/*
 * Provides window size and density metrics for an activity or context, and copies pixels from a
 * window, surface or view into a bitmap. The two activity bounds methods take a content or window
 * rectangle from the default rect provider and pair it with the density from the passed
 * calculator. computeWindowMetrics reads bounds and density straight from the WindowManager's
 * current metrics. copyPixels picks the PixelCopy call that matches the capture strategy and
 * whether a source rectangle is set, and reports through the passed function.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.PixelCopy;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowMetrics;

import java.util.Objects;

public final class WindowMetricsHelper implements WindowMetricsProvider, WindowMetricsComputer, PixelCopier {
    /**
     * The class keeps no state, so both instances behave the same.
     */
    public static final WindowMetricsHelper windowInstance = new WindowMetricsHelper();
    public static final WindowMetricsHelper pixelCopyInstance = new WindowMetricsHelper();

    @Override
    public float getDensity2(Context context) {
        // Density comes from the current window metrics of the context's WindowManager.
        return ((WindowManager) context.getSystemService(WindowManager.class)).getCurrentWindowMetrics().getDensity();
    }

    public void copyPixels(PixelCaptureRequest captureRequest, Handler handler, MappedLongFunction mappedLongFunction) {
        Rect rect = captureRequest.sourceRect;
        Bitmap bitmap = captureRequest.destBitmap;
        handler.getClass();
        CaptureStrategy captureStrategy = captureRequest.strategy;
        // Window and surface captures use the overloads with or without a rect, and each of the
        // four calls builds its callback with its own number from 0 to 3; a strategy of any other
        // type makes no request and never invokes the function.
        if (captureStrategy instanceof WindowSource) {
            if (rect == null) {
                PixelCopy.request(((WindowSource)captureStrategy).window, bitmap, new PixelCopyCallback(mappedLongFunction, 0), handler);
            } else {
                PixelCopy.request(((WindowSource)captureStrategy).window, rect, bitmap, new PixelCopyCallback(mappedLongFunction, 1), handler);
            }
        } else if (captureStrategy instanceof SurfaceCapture) {
            if (rect == null) {
                PixelCopy.request(((SurfaceCapture)captureStrategy).surface, bitmap, new PixelCopyCallback(mappedLongFunction, 2), handler);
            } else {
                PixelCopy.request(((SurfaceCapture)captureStrategy).surface, rect, bitmap, new PixelCopyCallback(mappedLongFunction, 3), handler);
            }
        } else if (captureStrategy instanceof WindowAttachedCapture) {
            View view = ((WindowAttachedCapture) captureStrategy).view;
            // Below API 34 no copy is attempted and the function receives 4 at once, on the
            // calling thread.
            if (Build.VERSION.SDK_INT < 34) {
                mappedLongFunction.invoke(4);
                return;
            }
            PixelCopy.Request.Builder builder = PixelCopy.Request.Builder.ofWindow(view).setDestinationBitmap(bitmap);
            builder.getClass();
            if (rect != null) {
                builder.setSourceRect(rect);
            }
            PixelCopy.Request request = builder.build();
            // The second argument fills the executor slot of PixelCopy.request and is built from
            // the handler.
            PixelCopy.request(request, new HandlerCallback(handler, 0), new CopyResultListener(mappedLongFunction));
        }
    }

    @Override
    public WindowMetricsHolder computeCurrentBounds(Activity activity, WindowMetricsComputer calculator) {
        WindowRectProvider.defaultProvider.getClass();
        Rect rect = RectProviderDefaults.instance().getContentRect(activity);
        BoundsRect bounds = new BoundsRect(rect);
        float density = calculator.getDensity2(activity);
        return new WindowMetricsHolder(bounds, density);
    }

    @Override
    public WindowMetricsHolder computeWindowMetrics(Context context, WindowMetricsComputer calculator) {
        WindowManager windowManager;
        // UI contexts use their own WindowManager; others fall back to the application context's.
        if (context.isUiContext()) {
            windowManager = (WindowManager) context.getSystemService(WindowManager.class);
        } else {
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(WindowManager.class);
        }
        WindowMetrics currentWindowMetrics = windowManager.getCurrentWindowMetrics();
        // Throws NullPointerException if the metrics return no bounds.
        Rect bounds = Objects.requireNonNull(currentWindowMetrics.getBounds());
        WindowMetrics currentWindowMetrics2 = windowManager.getCurrentWindowMetrics();
        return new WindowMetricsHolder(bounds, currentWindowMetrics2.getDensity());
    }

    @Override
    public WindowMetricsHolder computeMaximumBounds(Activity activity, WindowMetricsComputer calculator) {
        WindowRectProvider.defaultProvider.getClass();
        // Same as computeCurrentBounds except that it uses the window rect instead of the content
        // rect.
        Rect rect = RectProviderDefaults.instance().getWindowRect(activity);
        BoundsRect bounds = new BoundsRect(rect);
        float density = calculator.getDensity2(activity);
        return new WindowMetricsHolder(bounds, density);
    }
}
