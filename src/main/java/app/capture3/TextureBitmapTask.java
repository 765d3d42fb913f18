/*
 * Coroutine block that captures a TextureView as a CapturedSurface holding the bitmap, the view's
 * on-screen position and its size. It returns null when MemoryTracker.canCapture rejects the view
 * or captureBitmap yields nothing, and finishes in one step without suspending.
 */
package app.capture3;

import android.graphics.Bitmap;
import android.view.TextureView;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.util.AppUtils;

public final class TextureBitmapTask extends coroutine.SuspendBlock implements app.contextmenu.functions.TwoArgFunction {
    public final TextureView view;
    public final WindowCapturer controller;

    public TextureBitmapTask(WindowCapturer windowCapturer, TextureView textureView, suspending.Resumable continuation) {
        super(2, continuation);
        this.controller = windowCapturer;
        this.view = textureView;
    }

    @Override
    public final suspending.Resumable create(Object obj, suspending.Resumable continuation) {
        return new TextureBitmapTask(this.controller, this.view, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TextureBitmapTask) create((scope.TaskScope) obj, (suspending.Resumable) obj2)).invokeSuspend(outcome.Empty.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwIfFailure(obj);
        WindowCapturer controller = this.controller;
        // getClass() is called only so that a null pointPool throws NullPointerException before
        // any capture work begins.
        controller.pointPool.getClass();
        TextureView textureView = this.view;
        if (auth.credentials.MemoryTracker.canCapture(textureView)) {
            int[] iArr = new int[2];
            // getLocationOnScreen fills iArr with x, then y, which become the surface's left and
            // top. For example, a view at screen position (0, 240) gives a CapturedSurface at x 0,
            // y 240 with the view's own width and height.
            textureView.getLocationOnScreen(iArr);
            controller.pointPool.getClass();
            Bitmap bitmapH = auth.credentials.MemoryTracker.captureBitmap(textureView);
            if (bitmapH != null) {
                return new CapturedSurface(bitmapH, iArr[0], iArr[1], textureView.getWidth(), textureView.getHeight());
            }
            return null;
        }
        return null;
    }
}
