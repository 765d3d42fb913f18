package app.capture3

// Awaits the delayed WebView scan.
suspend fun delayedScanCoroutine(source: hg.E_2<List<app.screenshot.occlusion.WebViewRectSnapshot>?>): List<app.screenshot.occlusion.WebViewRectSnapshot>? {
    // Returns whatever source.N() yields, null included.
    return source.N()
}
