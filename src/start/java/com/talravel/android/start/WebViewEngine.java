package com.talravel.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.HttpAuthHandler;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adobe.fre.FREContext;
import com.talravel.android.MainActivity;

import io.flutter.plugins.webviewflutter.WebViewFlutterPlugin;

import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Map;

import okhttp3.tls.HeldCertificate;

/**
 * The device's WebView engine, which Robolectric's WebView shadow does not run: {@code @webview id=N} loads the
 * page that the app last asked WebView N (Dart's instance identifier) for, as the engine reports a load to the
 * view's WebViewClient: the page started, the visited history updated, the page finished (a view without one
 * loads unheard). With {@code error=CODE [description=TEXT]} the load fails (a {@code WebViewClient.ERROR_*} code),
 * with {@code status=N} the server answers that HTTP status; {@code @webview id=N js=CHANNEL message=TEXT}: the
 * page's script posts TEXT on the JavaScript channel that the app added under that name (none added: no one hears
 * it); {@code navigate=URL}: the user follows a link on the page;
 * {@code download=URL [mimetype=M] [length=N]}: the page starts a download;
 * {@code certificate=HOST}: the server asks for a client certificate (prints the app's answer);
 * {@code login=REALM account=A}: the page offers the account's automatic login; {@code auth=HOST realm=R}: the server
 * asks for a user name and password; {@code resubmit}: the page reloads a posted form (both print the app's answer);
 * {@code ssl=untrusted|expired|mismatch|notyetvalid|dateinvalid|invalid}: the page's certificate (one made for its
 * host) fails that check (prints the app's answer). With a WebChromeClient set, a load reports its progress, and
 * {@code console=TEXT [level=LEVEL] [line=N]} is the page's script logging TEXT, {@code permission=video|audio|midi|protected,...}
 * the page asking for those resources, {@code geolocation} the page asking for the device's location,
 * {@code choosefile=ACCEPT [multiple]} the page opening a file chooser, {@code fullscreen} / {@code fullscreen=exit} the
 * page's video entering and leaving full screen (each prints what the app answers). A page's
 * script (js=, console=) runs only with JavaScript on in the view's settings; a load prints the cookies that it sends.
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
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        if ((values.containsKey("js") || values.containsKey("console")) && !view.getSettings().getJavaScriptEnabled()) {
            System.out.println("page: its script does not run (JavaScript is off)");
            return;
        }
        if (values.containsKey("js")) {
            Object channel = shadowOf(view).getJavascriptInterface(values.get("js"));
            // the page posts all the same; with no channel of that name, no one hears it
            if (channel == null) System.out.println("page: no JavaScript channel " + values.get("js") + " hears it");
            else ((WebViewFlutterPlugin.JavaScriptChannel) channel).postMessage(values.get("message"));
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
        if (url == null) throw new IllegalStateException("the app loaded no page in WebView " + values.get("id"));
        if (client == null) {
            // a view without a WebViewClient loads all the same, telling no one: the engine's defaults answer
            System.out.println("page: WebView " + values.get("id") + " has no WebViewClient to tell");
            client = new WebViewClient();
        }
        String link = values.getOrDefault("navigate", url);
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(link); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return values.containsKey("navigate"); }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return shadowOf(view).getLastAdditionalHttpHeaders(); }
        };
        if (values.containsKey("console") || values.containsKey("permission") || values.containsKey("geolocation") || values.containsKey("choosefile")
                || values.containsKey("fullscreen")) {
            if (chrome == null) throw new IllegalStateException("WebView " + values.get("id") + " has no WebChromeClient");
            chromeEvent(view, chrome, url, values);
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
        if (values.containsKey("navigate") || values.containsKey("download") || values.containsKey("certificate") || values.containsKey("login")
                || values.containsKey("auth") || values.containsKey("resubmit") || values.containsKey("ssl")) {
            if (values.containsKey("navigate") && !client.shouldOverrideUrlLoading(view, request)) view.loadUrl(link);
            if (values.containsKey("download") && shadowOf(view).getDownloadListener() != null) {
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
            if (values.containsKey("ssl")) {
                int code = Arrays.asList("notyetvalid", "expired", "mismatch", "untrusted", "dateinvalid", "invalid").indexOf(values.get("ssl"));
                Instant from = Instant.now().minus(Duration.ofDays(values.get("ssl").equals("expired") ? 400 : values.get("ssl").equals("notyetvalid") ? -1 : 1));
                HeldCertificate certificate = new HeldCertificate.Builder().commonName(Uri.parse(url).getHost()).organizationalUnit("Talravel test")
                        .validityInterval(from.toEpochMilli(), from.plus(Duration.ofDays(365)).toEpochMilli()).build();
                client.onReceivedSslError(view, new SslErrorHandler() {
                    public void proceed() { System.out.println("ssl: proceed"); }
                    public void cancel() { System.out.println("ssl: cancelled"); }
                }, new SslError(code, new SslCertificate(certificate.certificate()), url));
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
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) System.out.println("page: sends cookies " + cookies);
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
        if (chrome != null) chrome.onProgressChanged(view, 100);
        client.onPageFinished(view, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the page asks of the view's WebChromeClient; each answer of the app is printed. */
    private static void chromeEvent(WebView view, WebChromeClient chrome, String url, Map<String, String> values)
    {
        if (values.containsKey("console")) {
            ConsoleMessage.MessageLevel level = ConsoleMessage.MessageLevel.valueOf(values.getOrDefault("level", "log").toUpperCase());
            boolean handled = chrome.onConsoleMessage(new ConsoleMessage(values.get("console"), url, Integer.parseInt(values.getOrDefault("line", "1")), level));
            System.out.println(handled ? "console: handled by the app" : "console: logged by the WebView");
        }
        if (values.containsKey("permission")) {
            String[] resources = Arrays.stream(values.get("permission").split(",")).map(r -> r.equals("video") ? PermissionRequest.RESOURCE_VIDEO_CAPTURE
                    : r.equals("audio") ? PermissionRequest.RESOURCE_AUDIO_CAPTURE : r.equals("midi") ? PermissionRequest.RESOURCE_MIDI_SYSEX
                    : PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID).toArray(String[]::new);
            chrome.onPermissionRequest(new PermissionRequest() {
                public Uri getOrigin() { return Uri.parse(url); }
                public String[] getResources() { return resources; }
                public void grant(String[] granted) { System.out.println("permission: granted " + Arrays.toString(granted)); }
                public void deny() { System.out.println("permission: denied"); }
            });
        }
        if (values.containsKey("geolocation")) {
            Uri page = Uri.parse(url);
            chrome.onGeolocationPermissionsShowPrompt(page.getScheme() + "://" + page.getHost(),
                    (origin, allow, retain) -> System.out.println("geolocation: " + origin + (allow ? " allowed" : " refused") + (retain ? ", remembered" : "")));
        }
        if (values.containsKey("fullscreen") && values.get("fullscreen").equals("exit")) chrome.onHideCustomView();
        else if (values.containsKey("fullscreen")) {
            chrome.onShowCustomView(new android.view.View(view.getContext()), () -> System.out.println("full screen: the app hid the view"));
        }
        if (values.containsKey("choosefile")) {
            boolean handled = chrome.onShowFileChooser(view, files -> System.out.println("files chosen: " + Arrays.toString(files)), new WebChromeClient.FileChooserParams() {
                public int getMode() { return values.containsKey("multiple") ? MODE_OPEN_MULTIPLE : MODE_OPEN; }
                public String[] getAcceptTypes() { return values.get("choosefile").split(","); }
                public boolean isCaptureEnabled() { return false; }
                public CharSequence getTitle() { return null; }
                public String getFilenameHint() { return null; }
                public android.content.Intent createIntent() { return null; }
            });
            System.out.println(handled ? "file chooser: the app's" : "file chooser: the WebView's own");
        }
    }
}
