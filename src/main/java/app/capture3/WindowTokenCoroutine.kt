package app.capture3

/**
 * WindowTokenCoroutine
 * Classifies the activity's windows against its decor view and returns them
 * together with the decor view's window token.
 */
suspend fun windowTokenCoroutine(cache: app.capture3.WindowCapturer, scanner: app.screenshot.occlusion.FrameCaptureRequest): Pair<ArrayList<Any>, android.os.IBinder?> {
        val decorView = scanner.activity.window.peekDecorView() ?: scanner.activity.window.getDecorView()
        val windows = cache.classifyWindows(scanner, decorView)
        // The token is null while the decor view is not attached to a window, and it is returned
        // as it is.
        val windowToken = decorView.getWindowToken()
        return Pair(windows, windowToken)
    }
