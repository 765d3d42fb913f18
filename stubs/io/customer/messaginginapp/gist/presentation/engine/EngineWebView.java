package io.customer.messaginginapp.gist.presentation.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.customer.messaginginapp.ui.bridge.EngineWebViewDelegate;

/**
 * Stand-in for Customer.io's in-app engine web view (outside code the tree lacks): a WebView that loads a
 * message's page from the in-app API. The page is the server's content; it talks back through the
 * JavaScript object {@code cioInApp}: {@code shown()}, {@code action(name, value)}, {@code close()}.
 */
public final class EngineWebView implements EngineWebViewDelegate {
    public static final String BRIDGE = "cioInApp";

    public final WebView webView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile Events events;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public EngineWebView(Context context) {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Events listener = events;
                if (listener != null) listener.onPageFinished();
            }
        });
        webView.addJavascriptInterface(new Bridge(), BRIDGE);
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void load(String url, Events events) {
        this.events = events;
        webView.loadUrl(url);
    }

    @Override
    public void release() {
        events = null;
        webView.destroy();
    }

    /** The page's calls come on the engine's own thread; each is handed to the main thread. */
    public final class Bridge {
        @JavascriptInterface
        public void shown() {
            handler.post(() -> {
                Events listener = events;
                if (listener != null) listener.onShown();
            });
        }

        @JavascriptInterface
        public void action(String name, String value) {
            handler.post(() -> {
                Events listener = events;
                if (listener != null) listener.onAction(name, value);
            });
        }

        @JavascriptInterface
        public void close() {
            handler.post(() -> {
                Events listener = events;
                if (listener != null) listener.onClose();
            });
        }
    }
}
