package com.talravel.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.HttpAuthHandler;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adobe.fre.FREContext;
import com.talravel.android.MainActivity;

import io.flutter.plugins.webviewflutter.WebViewFlutterPlugin;

import java.util.Map;

/**
 * The device's WebView engine, which Robolectric's WebView shadow does not run: {@code @webview id=N} loads the
 * page that the app last asked WebView N (Dart's instance identifier) for, as the engine reports a load to the
 * view's WebViewClient: the page started, the visited history updated, the page finished. With
 * {@code error=CODE [description=TEXT]} the load fails (a {@code WebViewClient.ERROR_*} code), with
 * {@code status=N} the server answers that HTTP status; {@code @webview id=N js=CHANNEL message=TEXT}: the page's
 * script posts TEXT on the JavaScript channel that the app added under that name; {@code navigate=URL}: the user
 * follows a link on the page; {@code download=URL [mimetype=M] [length=N]}: the page starts a download;
 * {@code certificate=HOST}: the server asks for a client certificate (prints the app's answer);
 * {@code login=REALM account=A}: the page offers the account's automatic login; {@code auth=HOST realm=R}: the server
 * asks for a user name and password; {@code resubmit}: the page reloads a posted form (both print the app's answer).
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
        if (values.containsKey("js")) {
            Object channel = shadowOf(view).getJavascriptInterface(values.get("js"));
            if (channel == null) throw new IllegalStateException("the page has no JavaScript channel " + values.get("js"));
            ((WebViewFlutterPlugin.JavaScriptChannel) channel).postMessage(values.get("message"));
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
        if (url == null) throw new IllegalStateException("the app loaded no page in WebView " + values.get("id"));
        String link = values.getOrDefault("navigate", url);
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(link); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return values.containsKey("navigate"); }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return shadowOf(view).getLastAdditionalHttpHeaders(); }
        };
        if (values.containsKey("navigate") || values.containsKey("download") || values.containsKey("certificate") || values.containsKey("login")
                || values.containsKey("auth") || values.containsKey("resubmit")) {
            if (values.containsKey("navigate") && !client.shouldOverrideUrlLoading(view, request)) view.loadUrl(link);
            if (values.containsKey("download")) {
                shadowOf(view).getDownloadListener().onDownloadStart(values.get("download"), view.getSettings().getUserAgentString(),
                        "attachment", values.getOrDefault("mimetype", "application/octet-stream"), Long.parseLong(values.getOrDefault("length", "-1")));
            }
            if (values.containsKey("certificate")) {
                client.onReceivedClientCertRequest(view, new ClientCertRequest() {
                    public String[] getKeyTypes() { return new String[]{"RSA"}; }
                    public java.security.Principal[] getPrincipals() { return null; }
                    public String getHost() { return values.get("certificate"); }
                    public int getPort() { return 443; }
                    public void proceed(java.security.PrivateKey key, java.security.cert.X509Certificate[] chain) { System.out.println("certificate request: proceed"); }
                    public void ignore() { System.out.println("certificate request: ignored"); }
                    public void cancel() { System.out.println("certificate request: cancelled"); }
                });
            }
            if (values.containsKey("login")) client.onReceivedLoginRequest(view, values.get("login"), values.get("account"), "continue=" + url);
            if (values.containsKey("auth")) {
                client.onReceivedHttpAuthRequest(view, new HttpAuthHandler() {
                    public boolean useHttpAuthUsernamePassword() { return false; }
                    public void proceed(String user, String password) { System.out.println("http auth: " + user + " / " + password); }
                    public void cancel() { System.out.println("http auth: cancelled"); }
                }, values.get("auth"), values.get("realm"));
            }
            if (values.containsKey("resubmit")) {
                Handler form = new Handler(Looper.getMainLooper(), message -> {
                    System.out.println(message.what == 1 ? "form: resent" : "form: not resent");
                    return true;
                });
                client.onFormResubmission(view, Message.obtain(form, 0), Message.obtain(form, 1));
            }
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
        client.onPageStarted(view, url, null);
        if (values.containsKey("error")) {
            client.onReceivedError(view, request, new WebResourceError() {
                public int getErrorCode() { return Integer.parseInt(values.get("error")); }
                public CharSequence getDescription() { return values.getOrDefault("description", "net::ERR_FAILED"); }
            });
        } else {
            if (values.containsKey("status")) {
                client.onReceivedHttpError(view, request, new WebResourceResponse("text/html", "utf-8", Integer.parseInt(values.get("status")),
                        "Error", java.util.Collections.emptyMap(), new java.io.ByteArrayInputStream(new byte[0])));
            }
            client.doUpdateVisitedHistory(view, url, false);
        }
        client.onPageFinished(view, url);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
