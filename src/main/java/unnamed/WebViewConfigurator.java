/*
 * Prepares a ScopedWebView for one page: it turns off file access, starts a coroutine that
 * collects app settings into a WebViewAction, hands the URL's host to the web view client, enables
 * JavaScript and installs a native bridge built from the stored fields. The constructor only
 * stores the values; nothing is applied until configure runs.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;

import com.google.gson.Gson;

public final class WebViewConfigurator {
    public final ScopedWebView webView;
    public final View hostView;
    public final String url;
    public final int id;
    public final Gson gson;
    public final ActionCallback listener;
    public final String tag;
    public final boolean enabled;
    public final Context context;

    public WebViewConfigurator(ScopedWebView webView, View hostView, String url, int id, Gson gson, ActionCallback listener, String tag, boolean enabled, Context context) {
        this.webView = webView;
        this.hostView = hostView;
        this.url = url;
        this.id = id;
        this.gson = gson;
        this.listener = listener;
        this.tag = tag;
        this.enabled = enabled;
        this.context = context;
    }

    public final void configure() {
        ScopedWebView scopedWebView = this.webView;
        scopedWebView.getSettings().setAllowFileAccess(false);
        // The scope is stored on the web view before the launch below, so the settings collection
        // runs in that scope.
        scopedWebView.scope = ScopeFactory.createScope();
        HubStateStore settings = AppInjector.getInstance().getSettings();
        LaunchScope scope = scopedWebView.scope;
        WebViewAction action = new WebViewAction(13, scopedWebView);
        AppHelpers2.launch(scope, null, null, new SettingsCollector(settings, action, null, 15), 3);
        scopedWebView.setBackgroundColor(0);
        // Uri.getHost returns null for a URL without a host, and that null is passed to the client
        // as it is.
        String host = Uri.parse(this.url).getHost();
        scopedWebView.setWebViewClient(new HostWebViewClient(0, host));
        WebSettings webSettings = scopedWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        // -1 is WebSettings.LOAD_DEFAULT; the next line stops HTTP content from ever loading into
        // HTTPS pages.
        webSettings.setCacheMode(-1);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        scopedWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        scopedWebView.setVerticalScrollBarEnabled(false);
        scopedWebView.setHorizontalScrollBarEnabled(false);
        // Exposes the native bridge to page scripts as "AndroidHost".
        scopedWebView.addJavascriptInterface(new AndroidHostBridge(scopedWebView, this.hostView, this.gson, this.id, this.listener, this.tag, this.enabled, this.context), "AndroidHost");
    }
}
