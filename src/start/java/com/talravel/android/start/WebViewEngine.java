package com.talravel.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adobe.fre.FREContext;
import com.talravel.android.MainActivity;

import io.flutter.plugins.webviewflutter.WebViewFlutterPlugin;

import java.util.Map;

/**
 * The device's WebView engine, which Robolectric's WebView shadow does not run: {@code @webview id=N} loads the
 * page that the app last asked WebView N (Dart's instance identifier) for, as the engine reports a load to the
 * view's WebViewClient: the page started, the visited history updated, the page finished.
 */
class WebViewEngine
{
    static void load(Map<String, String> values)
    {
        MainActivity main = (MainActivity) FREContext.host.getActivity();
        WebViewFlutterPlugin plugin = (WebViewFlutterPlugin) main.getFlutterEngine().getPlugins().get(WebViewFlutterPlugin.class);
        WebView view = (WebView) plugin.instanceManager.getInstance(Long.parseLong(values.get("id")));
        String url = shadowOf(view).getLastLoadedUrl();
        WebViewClient client = shadowOf(view).getWebViewClient();
        if (url == null) throw new IllegalStateException("the app loaded no page in WebView " + values.get("id"));
        client.onPageStarted(view, url, null);
        client.doUpdateVisitedHistory(view, url, false);
        client.onPageFinished(view, url);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
