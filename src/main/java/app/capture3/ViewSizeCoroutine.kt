package app.capture3

/**
 * ViewSizeCoroutine
 * Records the largest decor view width and height seen so far.
 */
suspend fun viewSizeCoroutine(scanner: app.screenshot.occlusion.FrameCaptureRequest, tierRef: kotlin.jvm.internal.Ref.IntRef, tierRef2: kotlin.jvm.internal.Ref.IntRef) {
        val decorView = scanner.activity.window.peekDecorView() ?: scanner.activity.window.getDecorView()
        // Unmeasured sizes are skipped and the refs only grow, so a zero-size frame never lowers
        // the maximum.
        if (decorView.width > 0 && decorView.height > 0) {
            tierRef.element = Math.max(tierRef.element, decorView.width)
            tierRef2.element = Math.max(tierRef2.element, decorView.height)
        }
    }
