package app.capture3

import app.screenshot.occlusion.FrameCaptureRequest

/**
 * PreDrawRegistrar — registers a ViewTreeObserver pre-draw listener on the target view
 * to fire capture exactly when next frame will draw.
 *
 * Falls back to a frame callback when there is no target view or its observer is no longer alive.
 */
class PreDrawRegistrar(
    private val continuation: hg.l_2<app.capture3.PixelCopyCapturePayload>,
    private val listenerRef: kotlin.jvm.internal.Ref.ObjectRef<app.capture3.ViewCaptureTarget?>,
    private val registerAction: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    private val cleanupAction: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    private val window: android.view.Window,
    private val scanner: FrameCaptureRequest,
    private val bitmap: android.graphics.Bitmap,
    private val attempts: kotlin.jvm.internal.Ref.IntRef,
    private val cache: app.capture3.WindowCapturer,
    private val dispatchRef: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    private val startTime: Long,
    private val removeRef: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
) : Function1<android.view.View?, kotlin.Unit> {

    /**
     * Detaches any pre-draw listener still recorded in listenerRef, then arms a new one on the
     * given view, or schedules a frame callback instead. When continuation.w() is false, it does
     * nothing.
     */
    override operator fun invoke(context: android.view.View?): kotlin.Unit {
        val targetView = context
        if (continuation.w()) {
            // Remove previous listener if exists
            val existing = listenerRef.element
            // The old listener is removed only while its view is still referenced and that view's
            // observer is alive. Removal errors are ignored so that setting up the new listener
            // always goes ahead.
            if (existing != null) {
                val prevView = existing.viewRef.get()
                if (prevView != null) {
                    val vto = prevView.viewTreeObserver
                    if (vto.isAlive) {
                        try {
                            vto.removeOnPreDrawListener(existing.callback)
                        } catch (_: Exception) {
                        }
                    }
                }
            }
            // The ref is cleared even when removal was skipped. This keeps the shared ref from
            // pointing at a stale target while a new one is set up.
            listenerRef.element = null

            // With no view to observe, capture falls back to a frame callback. The register and
            // cleanup refs are handed on with it.
            if (targetView == null) {
                app.capture3.WindowCapturer.scheduleFrameCallback(window, continuation, registerAction, cleanupAction)
                return kotlin.Unit
            }

            val vto = targetView.viewTreeObserver
            if (vto.isAlive) {
                val listener = app.capture3.PreDrawCaptureListener(continuation, vto, listenerRef, scanner, bitmap, attempts, cache, dispatchRef, startTime, removeRef, window)
                // The listener is recorded before it is added, so a later call or the listener
                // itself can find and detach it through listenerRef.
                listenerRef.element = ViewCaptureTarget(targetView, listener)
                vto.addOnPreDrawListener(listener)
                // Requests a redraw on the next animation frame, so a draw pass runs even if
                // nothing else invalidates the view.
                targetView.postInvalidateOnAnimation()
            } else {
                // A dead observer cannot take listeners, so this takes the same frame-callback
                // path as a missing view.
                app.capture3.WindowCapturer.scheduleFrameCallback(window, continuation, registerAction, cleanupAction)
            }
        }
        return kotlin.Unit
    }
}
