/*
 * Registers a script to run at document start in a WebView, limited to the given origin rules,
 * when the WebView provider supports that feature; otherwise it logs and returns null. The handle
 * returned by the provider is cast to the boundary interface and wrapped for the caller.
 */
package unnamed;

import android.net.Uri;
import android.webkit.WebView;

import java.util.Set;
import java.util.WeakHashMap;

import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface;

public abstract class WebViewScriptCompat {
    /**
     * Keys are held weakly, so an entry can be dropped once its WebView is otherwise unreachable.
     */
    public static final WeakHashMap wrapperCache;

    static {
        Uri.parse("*");
        Uri.parse("");
        wrapperCache = new WeakHashMap();
    }

    public static ScriptHandlerWrapper addDocumentStartJavaScript(WebView webView, String script, Set allowedOriginRules) {
        if (WebViewFeatureFlags.DOCUMENT_START_SCRIPT.isSupported()) {
            WebViewCompatAdapter adapter;
            // Reuse one adapter per WebView when the provider allows it
            if (WebViewFeatureFlags.WRAPPER_CACHE.isSupported()) {
                WeakHashMap cache = wrapperCache;
                adapter = (WebViewCompatAdapter) cache.get(webView);
                if (adapter == null) {
                    adapter = new WebViewCompatAdapter(WebViewProviderFactory.provider.createWebView(webView));
                    cache.put(webView, adapter);
                }
            } else {
                adapter = new WebViewCompatAdapter(WebViewProviderFactory.provider.createWebView(webView));
            }
            Class<ScriptHandlerBoundaryInterface> boundaryClass = ScriptHandlerBoundaryInterface.class;
            // The origin rules are copied into a String array in the set's iteration order; an
            // empty set gives an empty array.
            String[] scripts = (String[]) allowedOriginRules.toArray(new String[0]);
            ScriptHandlerBoundaryInterface boundary = (ScriptHandlerBoundaryInterface) AnimateRunner.castTo(boundaryClass, adapter.delegate.addDocumentStartJavaScript(script, scripts));
            return new ScriptHandlerWrapper(boundary);
        }
        // Callers must handle a null result on this path.
        WebViewUnsupportedLogger.logUnsupported("This method is not supported by the current version of the framework and the current WebView APK");
        return null;
    }
}
