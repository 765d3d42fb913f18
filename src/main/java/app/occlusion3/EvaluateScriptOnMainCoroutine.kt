/*
 * Runs evaluateScript on the main dispatcher, since WebView methods such as evaluateJavascript
 * must be called on the UI thread.
 */
package app.occlusion3

import android.app.Activity
import android.webkit.WebView
import app.occlusion.WebViewOcclusionFinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun evaluateScriptOnMain(
    activity: Activity,
    webView: WebView,
    taggedDelegate: WebViewOcclusionFinder,
    scriptFlag: Boolean,
): Any? = withContext(Dispatchers.Main) {
    evaluateScript(webView, taggedDelegate, activity, scriptFlag)
}
