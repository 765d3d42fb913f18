/*
 * Callback run with the boolean outcome of installing a frame-lock agent in a web view. If the web
 * view and session are still current for the tracker, success records a new session in the
 * tracker's per-view map, and failure falls back to polling the web view. Both paths log under a
 * fixed tag when logging is on.
 */
package unnamed;

import android.util.Log;
import android.webkit.WebView;

import java.util.WeakHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WebViewFrameLockInjection extends LambdaBase implements Function1 {

    public final WebViewOcclusionTracker injector;
    public final OcclusionController bridge;
    public final WebView webView;
    public final WebViewSession session;
    public final String url;
    public final boolean logEnabled;
    public final int webViewId;
    public final boolean occludeAll;
    public final TagLogger callback;

    public WebViewFrameLockInjection(WebViewOcclusionTracker injector, OcclusionController bridge, WebView webView, WebViewSession session, String url, boolean logEnabled, int webViewId, boolean occludeAll, TagLogger callback) {
        super(1);
        this.injector = injector;
        this.bridge = bridge;
        this.webView = webView;
        this.session = session;
        this.url = url;
        this.logEnabled = logEnabled;
        this.webViewId = webViewId;
        this.occludeAll = occludeAll;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object p1) {
        boolean ok = (Boolean) p1;
        WebViewOcclusionTracker tracker = this.injector;
        OcclusionController bridge = this.bridge;
        WebView webView = this.webView;
        WebViewSession session = this.session;
        // The result is applied only while isViewCurrent accepts this bridge, view and session;
        // otherwise it is dropped without logging.
        if (tracker.isViewCurrent(bridge, webView, session)) {
            String url = this.url;
            boolean logEnabled = this.logEnabled;
            int id = this.webViewId;
            String dash = "-";
            if (ok) {
                ((WeakHashMap) tracker.viewStates).put(webView, new WebViewSession(url, session.createdAt, true, 0L, 0L, 56));
                if (logEnabled) {
                    String urlOrDash = url != null ? url : dash;
                    String message = "agent started, occludeAll=" + occludeAll;
                    Log.d("UXCam-FrameLock", StateUtils.buildIntString(id, "INJECT wv=", " INSTALLED url=").append(urlOrDash).append(' ').append(message).toString());
                }
            } else {
                if (logEnabled) {
                    String urlOrDash = url != null ? url : dash;
                    String reason = "no UXCam.onWebViewStampFrame bridge in this document; installing polled";
                    Log.d("UXCam-FrameLock", StateUtils.buildIntString(id, "INJECT wv=", " DECLINED url=").append(urlOrDash).append(' ').append(reason).toString());
                }
                // Polling covers documents that lack the stamp-frame bridge, as the logged reason
                // states.
                tracker.pollWebView(callback, webView, occludeAll, url, logEnabled);
            }
        }
        return Unit.INSTANCE;
    }
}
