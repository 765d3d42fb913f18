package unnamed

import android.content.Context
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.helpcenter.articles.IntercomArticleActivity

/**
 * The article's web view (moved out of the merged SwitchLambda, kind 16): JavaScript and DOM
 * storage on, no file or content access, the messenger's session cookie for the API host, then
 * the article's page with the headers that ask for it without its own header and reactions.
 */
class ArticleWebViewFactory(
    val activity: IntercomArticleActivity,
    val url: String,
    val headers: Map<String, String>,
) : (Context) -> WebView {
    override fun invoke(context1: Context): WebView {
        val view: WebView = try {
            WebView(context1)
        } catch (e: Exception) {
            WebView(activity.applicationContext)
        }
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            mediaPlaybackRequiresUserGesture = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            allowFileAccess = false
            allowContentAccess = false
            setGeolocationEnabled(false)
        }
        view.webChromeClient = WebChromeClient()
        // the tree's page client (PlatformBridge over CallbackHolder2 kind 20) is not in the tree
        view.webViewClient = WebViewClient()
        val client = Intercom.client()
        val cookieName = "intercom-session-${client.appKeys.appId}"
        val identity = client.session
        // The identity is refreshed before its id is read, so the cookie carries the current
        // session's user.
        identity.refresh()
        val cookieString = "$cookieName=${identity.userId}"
        // The cookie is set before loadUrl, so the first request to the base URL already includes
        // it.
        CookieManager.getInstance().setCookie(client.baseUrl, cookieString)
        view.loadUrl(url, headers)
        return view
    }
}
