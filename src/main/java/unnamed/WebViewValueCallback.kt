/*
 * Handles a WebView script result according to the constructor used. With an ArticleHolder, the
 * result is read as an integer in dp, converted to pixels and passed to a callback reached through
 * the article activity. With a Ref, it is decoded as a JSON string, parsed by
 * ChatComposeUtils.parseEncodedPair, and handed with the WebView to
 * DomCaptureManager.handleResult.
 */
package unnamed

import android.util.TypedValue
import android.webkit.ValueCallback
import android.webkit.WebView
import io.intercom.android.sdk.helpcenter.articles.IntercomArticleActivity
import kotlin.jvm.internal.Ref
import org.json.JSONTokener

class WebViewValueCallback private constructor(
    private val kind: Int,
    val webView: WebView,
    val payload: Any,
                      ) : ValueCallback<Any?> {

    constructor(
        c: ArticleHolder,
        b: WebView
    ) : this(0, b, c)

    constructor(b: WebView, c: Ref.ObjectRef<*>) : this(1, b, c)

    override fun onReceiveValue(value: Any?) {
        when (kind) {
            0 -> {
                val r = payload as ArticleHolder
                val s = value as String?
                try {
                    // Unit 1 is COMPLEX_UNIT_DIP, so "100" at density 2.0 gives 200 pixels. A null
                    // or non-numeric result throws NumberFormatException, which is caught and
                    // ignored.
                    val i =
                        (TypedValue.applyDimension(
                            1,
                            Integer.parseInt(s).toFloat(),
                            webView.context.resources.displayMetrics
                                                  )
                            )
                            .toInt()
                    val c1 = r.host.activity as IntercomArticleActivity
                    val e = IntercomArticleActivity.e
                    c1.o().k.invoke(i)
                } catch (e: NumberFormatException) {
                }
            }
            else -> {
                val ref = payload as Ref.ObjectRef<*>
                val s = value as String?
                // Only short, non-null results are parsed as a JSON string.
                val nf = runCatching {
                    s ?: return@runCatching null
                    if (s == "null") return@runCatching null
                    if (s.length > 16516) return@runCatching null
                    // A JSON value that is not a string becomes null through as?, and parse errors
                    // become null through runCatching.
                    JSONTokener(s).nextValue() as? String
                }.getOrNull()
                val intercomColor =
                    nf?.let { ChatComposeUtils.parseEncodedPair(it) }
                // handleResult runs even when decoding gave null.
                val ref1 = ref.element as CallbackHolder2
                DomCaptureManager.handleResult(webView, ref1, intercomColor)
            }
        }
    }
}
