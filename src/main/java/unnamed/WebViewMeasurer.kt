/*
 * Measures page regions inside a WebView for the occlusion collector, as a suspend lambda. The two
 * public constructors differ only in parameter order, and that order fixes caseIndex. Case 0 runs
 * a measuring script and suspends until a WebViewCollectorCallback resumes it. Case 1 runs a
 * WebViewCaptureTask instead.
 */
package unnamed

import android.app.Activity
import android.webkit.WebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class WebViewMeasurer private constructor(
    val caseIndex: Int,
    val collector: WebViewOcclusionTracker,
    val activity: Activity,
    val webView: WebView,
    val fullPage: Boolean
) : suspend (CoroutineScope) -> Any? {

    constructor(collector: WebViewOcclusionTracker, activity: Activity, webView: WebView, fullPage: Boolean) :
        this(1, collector, activity, webView, fullPage)

    constructor(webView: WebView, collector: WebViewOcclusionTracker, fullPage: Boolean, activity: Activity) :
        this(0, collector, activity, webView, fullPage)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (caseIndex) {
            0 -> suspendCancellableCoroutine<Any?> { safeCont ->
                try {
                    // The view's [x, y] screen offset is baked into the script, so the returned
                    // rectangles are in screen pixels.
                    val offsetOnScreen = IntArray(2)
                    webView.getLocationOnScreen(offsetOnScreen)
                    // The script returns a marker string when the page collector is missing or
                    // older than version 2. Otherwise it shifts each rectangle in r and u by x and
                    // y, floors the left and top edges and ceils the right and bottom ones. With
                    // x=100, edges 10.4 and 50.2 become 110 and 151, so a box never shrinks.
                    val measureScript = "\n            (function(){\n                if (!window.UXCamWebViewCollector || window.UXCamWebViewCollector.version < 2) return \"uxcam-collector-missing\";\n                var factory=window.UXCamWebViewCollector;\n                var c=factory.scanner||(factory.scanner=factory.create(window,document));\n                var vv=window.visualViewport;\n                var k=(window.devicePixelRatio||1)*(vv&&vv.scale||1);\n                var x=${offsetOnScreen[0]}+(window.screenX||0)-(vv&&vv.offsetLeft||0)*k;\n                var y=${offsetOnScreen[1]}+(window.screenY||0)-(vv&&vv.offsetTop||0)*k;\n                var m=c.measure($fullPage,0,0,k);\n                var measured={r:m.r,u:m.u,full:m.full};\n                var lists=[measured.r,measured.u];\n                for(var j=0;j<lists.length;j++) for(var i=0;i<lists[j].length;i++){\n                    var r=lists[j][i];\n                    r[0]=Math.floor(r[0]+x);r[1]=Math.floor(r[1]+y);\n                    r[2]=Math.ceil(r[2]+x);r[3]=Math.ceil(r[3]+y);\n                }\n                return JSON.stringify(measured);\n            })()\n        ".trimIndent()
                    // Evaluation is skipped if the coroutine was cancelled in the meantime. The
                    // callback also gets the script and offset.
                    if (safeCont.isActive) {
                        webView.evaluateJavascript(
                            measureScript,
                            WebViewCollectorCallback(safeCont, true, collector, activity, measureScript, webView, offsetOnScreen)
                        )
                    }
                } catch (e: Exception) {
                    // An exception resumes the caller with null instead of failing it. The
                    // isActive check stops a second resume.
                    if (safeCont.isActive) {
                        safeCont.resumeWith(Result.success(null))
                    }
                }
            }
            else -> {
                // Runs on the main dispatcher, because WebView methods need the main thread.
                withContext(
                    Dispatchers.Main,
                    WebViewCaptureTask(collector, activity, webView, fullPage, null)
                )
            }
        }
    }
}
