/*
 * Launches one async evaluation per WebView in the receiver scope and waits for all of them.
 */
package app.occlusion3

import android.app.Activity
import android.webkit.WebView
import app.occlusion.WebViewOcclusionFinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.evaluateWebViews(
    webViews: java.util.ArrayList<WebView>,
    activity: Activity,
    taggedDelegate: WebViewOcclusionFinder,
    scriptFlag: Boolean,
): List<Any?> {
    val deferreds = webViews.map { webView ->
        async {
            evaluateScriptOnMain(activity, webView, taggedDelegate, scriptFlag)
        }
    }
    // Results keep input order, so index i matches webViews[i], and one failure cancels the rest.
    return deferreds.awaitAll().toList()
}
