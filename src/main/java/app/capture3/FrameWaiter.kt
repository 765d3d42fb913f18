package app.capture3

/**
 * FrameWaiter — Choreographer.FrameCallback
 *
 * Fires on the next vsync. Retrieves the decor view and passes it
 * to the pre-draw registration function.
 */
class FrameWaiter(
    val window: android.view.Window,
    val continuation: hg.l_2<app.capture3.PixelCopyCapturePayload>,
    val dispatchRef: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    val registerAction: kotlin.jvm.internal.Ref.ObjectRef<Any?>
) : android.view.Choreographer.FrameCallback {
    override fun doFrame(frameTimeNanos: Long) {
        // Cleared before the w() check, so it is reset even when nothing else runs.
        dispatchRef.element = null
        if (!continuation.w()) return
        
        var decorView: android.view.View?
        try {
            // peekDecorView does not create a decor view, and getDecorView is the fallback. A
            // throw gives null, which the registrar handles with a frame callback.
            decorView = window.peekDecorView() ?: window.getDecorView()
        } catch (e: Exception) {
            decorView = null
        }
        // A missing registration function fails like an uninitialized lateinit property
        @Suppress("UNCHECKED_CAST")
        val preDrawFn = (registerAction.element
            ?: throw UninitializedPropertyAccessException("lateinit property registerPreDraw has not been initialized"))
            as (android.view.View?) -> kotlin.Unit
        preDrawFn.invoke(decorView)
    }
}
