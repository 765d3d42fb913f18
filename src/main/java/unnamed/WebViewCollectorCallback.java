/*
 * Handles the string reply of a script evaluated in a WebView and resumes a pending continuation
 * with what it found. If the reply reports the collector missing and injection is allowed, it
 * reads the collector script from app assets once and caches it on the tracker. It then prepends
 * that script to the original and evaluates again with a callback that cannot inject. Otherwise it
 * parses the reply, builds screen bounds from the stored location and view size when the reply has
 * bounds, and resumes with status, scroll offsets, uptime and duration. Any exception resumes with
 * null.
 */
package unnamed;

import android.app.Activity;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import kotlin.Result;

public final class WebViewCollectorCallback implements ValueCallback {
    public final PendingContinuation continuation;
    /**
     * Set to false on the retry callback, so a page that still lacks the collector is parsed
     * instead of injected again, which avoids a loop.
     */
    public final boolean injectCollector;
    public final WebViewOcclusionTracker scriptCache;
    public final Activity activity;
    public final String script;
    public final WebView webView;
    /**
     * Screen position of the web view, x then y, used as the origin of the bounds.
     */
    public final int[] location;

    public WebViewCollectorCallback(PendingContinuation continuation, boolean injectCollector, WebViewOcclusionTracker scriptCache, Activity activity, String script, WebView webView, int[] location) {
        this.continuation = continuation;
        this.injectCollector = injectCollector;
        this.scriptCache = scriptCache;
        this.activity = activity;
        this.script = script;
        this.webView = webView;
        this.location = location;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object value) {
        String str = this.script;
        String result = (String) value;
        WebViewOcclusionTracker webViewOcclusionTracker = this.scriptCache;
        PendingContinuation pendingContinuation = this.continuation;
        // Every resume path first checks that the continuation is still incomplete, so a late or
        // repeated callback does nothing.
        if (!(pendingContinuation.state() instanceof IncompleteState)) {
            return;
        }
        try {
            boolean containsCollectorMissing = StringUtils.contains(result, "\"uxcam-collector-missing\"");
            int[] iArr = this.location;
            if (containsCollectorMissing && this.injectCollector) {
                // The tracker's frameTimes field holds the loaded script; null means the asset has
                // not been read yet.
                String injectedJs = (String) webViewOcclusionTracker.frameTimes;
                if (injectedJs == null) {
                    InputStream stream = this.activity.getAssets().open("uxcam/uxcam_webview_collector.js");
                    Charset charset = TextEncodings.DEFAULT;
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset), 8192);
                    try {
                        injectedJs = StreamUtils.readText(reader);
                    } catch (Throwable th) {
                        // On a read failure the reader is closed with any close error suppressed,
                        // and the original error reaches the outer catch.
                        CloseUtils.closeSuppressed(reader, th);
                        throw th;
                    }
                    reader.close();
                    webViewOcclusionTracker.frameTimes = injectedJs;
                }
                WebView webView = this.webView;
                Activity activity2 = this.activity;
                // The collector runs inside an immediately invoked function, which keeps its
                // variables local with self bound to window. The original script follows it in the
                // same evaluation.
                String str4 = "(function(){var self=window;" + injectedJs + "})();" + str;
                if (!(pendingContinuation.state() instanceof IncompleteState)) {
                    return;
                }
                // re-checks the page once the collector has been injected
                webView.evaluateJavascript(str4, new WebViewCollectorCallback(pendingContinuation, false, webViewOcclusionTracker, activity2, str, webView, iArr));
                return;
            }
            VerifyResponse parsed = WebViewOcclusionTracker.parseVerifyResponse(result);
            View webView2 = this.webView;
            RectF bounds;
            if (parsed.hasBounds) {
                // A zero-sized view throws here, and the outer catch turns that into a null
                // result.
                if (webView2.getWidth() <= 0 || webView2.getHeight() <= 0) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                int left = iArr[0];
                // Example: location (10, 200) and a 300 by 500 view give left 10, top 200, right
                // 310, bottom 700.
                bounds = new RectF(left, iArr[1], left + webView2.getWidth(), iArr[1] + webView2.getHeight());
            } else {
                bounds = null;
            }
            pendingContinuation.resumeWith(Result.constructor_impl(new CollectorResult(parsed.status, webView2.getScrollX(), webView2.getScrollY(),
                    SystemClock.uptimeMillis(), parsed.duration, bounds)));
            return;
        } catch (Exception e) {
            // any failure resumes with a null result below
        }
        if (pendingContinuation.state() instanceof IncompleteState) {
            pendingContinuation.resumeWith(Result.constructor_impl(null));
        }
    }
}
