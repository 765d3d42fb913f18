/*
 * Finds the screen rectangles inside WebViews that the recording must occlude.
 * buildOcclusionScript produces a JavaScript snippet that is run in a WebView and returns element
 * rectangles as JSON. parseRectList turns that result into RectF values. findWebViewOcclusions
 * runs processViews, which receives this finder, under a timeout. On a timeout it instead gathers
 * every WebView with collectWebViews and uses each one's last cached snapshot from the cache.
 */
package app.occlusion

import android.app.Activity
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.occlusion3.processViews
import app.screenshot.occlusion.WebViewRectSnapshot
import core.WebViewSnapshotCache
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray

/**
 * The WebView occlusion of the screen recording (moved out of the merged TaggedDelegate, whose role it
 * was with a WebViewSnapshotCache as target): the script that the SDK injects into each WebView to find
 * its sensitive elements, the parsing of the rects it returns, and the lookup for a frame.
 */
class WebViewOcclusionFinder(val cache: WebViewSnapshotCache?) {
    /**
     * The rectangles are collected in a fixed order. Elements of class uxcam-occlude and password
     * inputs are always included. Other textual inputs (an empty type counts as textual),
     * textareas, contenteditable nodes and .input-field elements are included only when
     * occludeAllTextFields is true. Each CSS rect is shifted by the visual viewport offset,
     * multiplied by its zoom scale and devicePixelRatio, then offset by screenX/Y and the
     * WebView's position. For example, left 10, no offset, scale 1, ratio 2.75 and webviewX 100
     * give parseInt(127.5) = 127.
     */
    fun buildOcclusionScript(webviewX: Int, webviewY: Int, occludeAllTextFields: Boolean): String {
        return ("\n            (function(){\n                var webviewX=" + webviewX + ";\n                var webviewY=" + webviewY + ";\n                var occludeAllTextFields=" + occludeAllTextFields + ";\n                var rects=[];\n\n                function hideInput(){\n                    var x=document.getElementsByTagName('input');\n                    for(var i=0;i<x.length;i++){\n                        var t='';try{t=(x[i].type||'').toLowerCase();}catch(e){}\n                        var isTextual=(['text','email','number','search','tel','url','password','datetime','datetime-local','month','week','time','color'].indexOf(t)>=0)||t=='';\n                        if(t==='password'||(occludeAllTextFields&&isTextual)){\n                            var r=x[i].getBoundingClientRect();\n                            occlude(r);\n                        }\n                    }\n                }\n\n                function hideTextarea(){\n                    if(!occludeAllTextFields) return;\n                    try{\n                        var ta=document.getElementsByTagName('textarea');\n                        for(var i=0;i<ta.length;i++){\n                            var r=ta[i].getBoundingClientRect();\n                            occlude(r);\n                        }\n                    }catch(e){}\n                }\n\n                function hideEditableAndClass(){\n                    if(!occludeAllTextFields) return;\n                    try{\n                        var nodes=document.querySelectorAll('[contenteditable],.input-field');\n                        for(var i=0;i<nodes.length;i++){\n                            var r=nodes[i].getBoundingClientRect();\n                            occlude(r);\n                        }\n                    }catch(e){}\n                }\n\n                function hideUxcamOccludeClass(){\n                    var x=document.getElementsByClassName('uxcam-occlude');\n                    for(var i=0;i<x.length;i++){\n                        var r=x[i].getBoundingClientRect();\n                        occlude(r);\n                    }\n                }\n\n                function getComputedViewportTranslation(){\n                    var t={x:0,y:0};\n                    try{\n                        if(window.visualViewport){\n                            t.x=window.visualViewport.offsetLeft||0;\n                            t.y=window.visualViewport.offsetTop||0;\n                        }\n                    }catch(e){}\n                    return t;\n                }\n\n                function occlude(rect){\n                    var tr=getComputedViewportTranslation();\n                    var scale=1;\n                    try{\n                        if(window.visualViewport&&window.visualViewport.scale){\n                            scale=window.visualViewport.scale;\n                        }\n                    }catch(e){}\n                    var sx=(rect.left-tr.x)*scale;\n                    var sy=(rect.top-tr.y)*scale;\n                    var sr=(rect.right-tr.x)*scale;\n                    var sb=(rect.bottom-tr.y)*scale;\n                    var left=sx*window.devicePixelRatio+window.screenX+webviewX;\n                    var top=sy*window.devicePixelRatio+window.screenY+webviewY;\n                    var right=sr*window.devicePixelRatio+window.screenX+webviewX;\n                    var bottom=sb*window.devicePixelRatio+window.screenY+webviewY;\n                    rects.push([parseInt(left),parseInt(top),parseInt(right),parseInt(bottom)]);\n                }\n\n                hideUxcamOccludeClass();\n                hideInput();\n                hideTextarea();\n                hideEditableAndClass();\n                return JSON.stringify(rects);\n            })()\n        ").trimIndent()
    }

    /**
     * Null, empty, one-character, null and "null" results all give an empty list. Otherwise the
     * first and last characters are stripped, so "\"[[10,20,110,70]]\"" becomes the array holding
     * one rect.
     */
    fun parseRectList(scriptResult: String?): List<RectF> {
        var result: List<RectF> = emptyList()
        if (scriptResult != null && scriptResult.isNotEmpty() && scriptResult.length > 1 && scriptResult != "null" && scriptResult != "\"null\"") {
            val arrayList = ArrayList<RectF>()
            result = arrayList
            // result already refers to arrayList, so when a later entry fails to parse, the rects
            // parsed before it are still returned.
            try {
                // The script result arrives as a quoted JSON string.
                val rectArrays = JSONArray(scriptResult.substring(1, scriptResult.length - 1))
                val length = rectArrays.length()
                var i = 0
                while (i < length) {
                    val rect = rectArrays.getJSONArray(i)
                    val left = rect.getInt(0).toFloat()
                    val top = rect.getInt(1).toFloat()
                    val right = rect.getInt(2).toFloat()
                    val bottom = rect.getInt(3).toFloat()
                    // Corners are normalised, so a reversed entry [110,70,10,20] still becomes
                    // RectF(10,20,110,70).
                    arrayList.add(RectF(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom)))
                    i++
                }
            } catch (e: Exception) {
            }
        }
        return result
    }

    suspend fun findWebViewOcclusions(
        activity: Activity,
        roots: ArrayList<View>,
        allowNoUxcamClass: Boolean,
        timeoutMs: Long,
    ): List<WebViewRectSnapshot> {
        // Only WebViewRectSnapshot results are kept from processViews; found is null only when the
        // timeout expires.
        val found = withTimeoutOrNull(timeoutMs) { processViews(roots, activity, this@WebViewOcclusionFinder, allowNoUxcamClass).filterIsInstance<WebViewRectSnapshot>() }
        if (found == null) {
            // Timed out: fall back to the last cached snapshot of each WebView.
            val webViews = ArrayList<WebView>()
            for (root in roots) {
                collectWebViews(root, webViews)
            }
            val list = ArrayList<WebViewRectSnapshot>()
            for (webView in webViews) {
                // Cache entries are keyed by the WebView's identity hash. A WebView without a
                // cached snapshot, or any WebView when the cache is null, adds nothing, so the
                // fallback list can be empty.
                val identityHashCode = System.identityHashCode(webView)
                val cached = cache?.getSnapshot(identityHashCode)
                val snapshot = if (cached != null) {
                    cached.asFallback()
                } else {
                    null
                }
                if (snapshot != null) {
                    list.add(snapshot)
                }
            }
            return list
        }
        return found
    }

    companion object {
        @JvmStatic
        fun collectWebViews(view: View, result: ArrayList<WebView>) {
            if (view is WebView) {
                result.add(view)
                return
            }
            if (view is ViewGroup) {
                val childCount = view.childCount
                for (i in 0 until childCount) {
                    collectWebViews(view.getChildAt(i), result)
                }
            }
        }
    }
}
