/*
 * Coroutine block that copies the current frame of a Flutter RendererSurfaceView into a bitmap. It
 * returns null for any other SurfaceView, when no renderer is attached, when the renderer's d flag
 * is false, when no bitmap is available, or when any step throws. It finishes in one step without
 * suspending.
 */
package app.capture3;

import android.graphics.Bitmap;
import android.view.SurfaceView;

import embedding.RendererSurfaceView;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.util.AppUtils;

public final class SurfaceBitmapTask extends coroutine.SuspendBlock implements app.contextmenu.functions.TwoArgFunction {
    public final SurfaceView view;

    public SurfaceBitmapTask(SurfaceView view, suspending.Resumable continuation) {
        super(2, continuation);
        this.view = view;
    }

    @Override
    public final suspending.Resumable create(Object obj, suspending.Resumable continuation) {
        return new SurfaceBitmapTask(this.view, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SurfaceBitmapTask) create((scope.TaskScope) obj, (suspending.Resumable) obj2)).invokeSuspend(outcome.Empty.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwIfFailure(obj);
        try {
            SurfaceView surfaceView = this.view;
            // Only RendererSurfaceView instances are handled; every other SurfaceView falls
            // through to null.
            RendererSurfaceView fv = surfaceView instanceof RendererSurfaceView ? (RendererSurfaceView) surfaceView : null;
            if (fv != null) {
                io.flutter.embedding.engine.renderer.j_2 attachedRenderer = fv.getAttachedRenderer();
                if (attachedRenderer != null && attachedRenderer.d) {
                    Bitmap bitmapForCapture = attachedRenderer.a.getBitmap();
                    if (bitmapForCapture != null) {
                        // The ARGB_8888 copy, with mutable set to false, gives the caller its own
                        // immutable bitmap, separate from the renderer's. Bitmap.copy may itself
                        // return null.
                        return bitmapForCapture.copy(Bitmap.Config.ARGB_8888, false);
                    }
                    return null;
                }
                return null;
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }
}
