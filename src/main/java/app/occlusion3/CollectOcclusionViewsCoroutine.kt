/*
 * Gathers WebViews under each root into one shared list and evaluates them within a child
 * coroutine scope, giving one result per WebView.
 */
package app.occlusion3

import android.app.Activity
import android.view.View
import android.webkit.WebView
import app.occlusion.WebViewOcclusionFinder
import kotlinx.coroutines.coroutineScope

internal suspend fun collectOcclusionViews(
    rootList: java.util.ArrayList<View>,
    activity: Activity,
    taggedDelegate: WebViewOcclusionFinder,
    scriptFlag: Boolean,
): List<Any?> {
    val webViews = java.util.ArrayList<WebView>()
    for (root in rootList) {
        WebViewOcclusionFinder.collectWebViews(root, webViews)
    }
    // With no WebViews no scope is opened and the result is empty.
    if (webViews.isEmpty()) return emptyList()
    return coroutineScope {
        evaluateWebViews(webViews, activity, taggedDelegate, scriptFlag)
    }
}
