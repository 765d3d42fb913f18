/*
 * Entry point that switches to the main dispatcher before collecting and evaluating WebViews, so
 * the view tree is walked on the UI thread.
 */
package app.occlusion3

import android.app.Activity
import android.view.View
import app.occlusion.WebViewOcclusionFinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun processViews(
    viewRoots: java.util.ArrayList<View>,
    activity: Activity,
    taggedDelegate: WebViewOcclusionFinder,
    scriptFlag: Boolean,
): List<Any?> = withContext(Dispatchers.Main) {
    collectOcclusionViews(viewRoots, activity, taggedDelegate, scriptFlag)
}
