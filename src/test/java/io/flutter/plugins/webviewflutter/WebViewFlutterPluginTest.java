/*
 * Exercises the webview plugin by sending pigeon messages as Dart would, with the plugin's own
 * codec and PREFIX, then acting as the Android engine by calling the clients that Robolectric's
 * shadow reports set on the view. Dart-side constructors name instances by identifier, and the
 * plugin's instanceManager maps them to Android objects. Tests therefore fetch a created object by
 * its identifier and pass Android objects back as arguments, which the codec resolves through that
 * manager. Every message the plugin sends to Dart is logged in toDart as the channel's suffix plus
 * its non-instance arguments. Each is answered with dartAnswer when set, so a test can script what
 * Dart returns to a callback that needs a result.
 */
package io.flutter.plugins.webviewflutter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.webkit.ClientCertRequest;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talravel.android.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.tls.HeldCertificate;

import unnamed.InstanceManager;

/** The webview_flutter_android plugin as the app's engine registers it, called on its pigeon channels as Dart calls it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewFlutterPluginTest
{
    private DartExecutor dart;
    private WebViewFlutterPlugin plugin;
    /**
     * Entries read "Class.method [args]", e.g. "WebViewClient.onPageFinished [url]", so a test can
     * compare the whole sequence.
     */
    private final List<String> toDart = new ArrayList<>();
    /** What Dart answers the next callback (pigeon's [result]). */
    private Object dartAnswer;

    @Before
    public void setUp()
    {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = main.getFlutterEngine().getDartExecutor();
        // The engine's registered instance, so tests share its codec and instanceManager with the
        // plugin.
        plugin = (WebViewFlutterPlugin) main.getFlutterEngine().getPlugins().get(WebViewFlutterPlugin.class);
        dart.dart = (channel, message, reply) -> {
            List<?> args = (List<?>) plugin.codec.decodeMessage(message);
            // the message's values, without the proxies that it names
            toDart.add(channel.substring(WebViewFlutterPlugin.PREFIX.length()) + " " + args.stream().filter(a -> !plugin.instanceManager.containsInstance(a)).collect(Collectors.toList()));
            // A null answer sends no payload; otherwise the value is wrapped in a one-element list
            // as pigeon's result envelope.
            reply.reply(dartAnswer == null ? null : plugin.codec.encodeMessage(Collections.singletonList(dartAnswer)));
        };
    }

    /**
     * Unlike the purchase tests, one idle of the main looper must be enough; a reply still missing
     * then fails the test.
     */
    private List<?> call(String method, Object... args)
    {
        Object[] reply = new Object[1];
        dart.dispatchMessageFromDart(WebViewFlutterPlugin.PREFIX + method, plugin.codec.encodeMessage(Arrays.asList(args)),
                r -> reply[0] = plugin.codec.decodeMessage((ByteBuffer) r));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no reply to " + method, reply[0] != null);
        return (List<?>) reply[0];
    }

    @Test
    public void aPageThatTheWebViewLoadsReachesDartThroughItsClient()
    {
        // The identifiers 1 and 2 are chosen by the Dart side; the plugin binds the new objects to
        // them.
        call("WebView.pigeon_defaultConstructor", 1L);
        call("WebViewClient.pigeon_defaultConstructor", 2L);
        WebView view = (WebView) plugin.instanceManager.getInstance(1);
        // The Android objects themselves are the arguments, resolved back to their identifiers by
        // the codec.
        call("WebView.setWebViewClient", view, plugin.instanceManager.getInstance(2));
        call("WebView.loadUrl", view, "https://talravel.test/trips", Collections.singletonMap("Accept-Language", "pt"));
        assertEquals("https://talravel.test/trips", shadowOf(view).getLastLoadedUrl());
        assertEquals("pt", shadowOf(view).getLastAdditionalHttpHeaders().get("Accept-Language"));

        // the engine reports the load to the view's client
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://talravel.test/trips", null);
        shadowOf(view).getWebViewClient().doUpdateVisitedHistory(view, "https://talravel.test/trips", false);
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://talravel.test/trips");
        assertEquals(Arrays.asList("WebViewClient.onPageStarted [https://talravel.test/trips]",
                "WebViewClient.doUpdateVisitedHistory [https://talravel.test/trips, false]",
                "WebViewClient.onPageFinished [https://talravel.test/trips]"), toDart);
        // getUrl reports the URL last loaded above.
        assertEquals(Collections.singletonList("https://talravel.test/trips"), call("WebView.getUrl", view));
    }

    @Test
    public void loadErrorsAndThePagesMessagesReachDart()
    {
        call("WebView.pigeon_defaultConstructor", 1L);
        call("WebViewClient.pigeon_defaultConstructor", 2L);
        // The name "Trips" becomes the JavaScript interface name the page sees, which is how the
        // interface is found below.
        call("JavaScriptChannel.pigeon_defaultConstructor", 3L, "Trips");
        WebView view = (WebView) plugin.instanceManager.getInstance(1);
        call("WebView.setWebViewClient", view, plugin.instanceManager.getInstance(2));
        call("WebView.addJavaScriptChannel", view, plugin.instanceManager.getInstance(3));
        ((WebViewFlutterPlugin.JavaScriptChannel) shadowOf(view).getJavascriptInterface("Trips")).postMessage("booked");
        // Idling lets the posted message reach Dart before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("JavaScriptChannel.postMessage [booked]"), toDart);

        // the request that failed is first created on Dart's side, then named in the callback
        WebResourceResponse notFound = new WebResourceResponse("text/html", "utf-8", 404, "Not Found", Collections.emptyMap(), null);
        shadowOf(view).getWebViewClient().onReceivedHttpError(view, null, notFound);
        // The response was never named by Dart, so the plugin gave it an identifier from the
        // host-created range, distinct from Dart's 1, 2 and 3.
        long identifier = plugin.instanceManager.getIdentifierForStrongReference(notFound);
        assertTrue(identifier >= InstanceManager.MIN_HOST_CREATED_IDENTIFIER);
        // Order matters: the response's pigeon_newInstance, with identifier and status 404,
        // precedes the callback; the callback's null is the request passed as null above.
        assertEquals(Arrays.asList("JavaScriptChannel.postMessage [booked]", "WebResourceResponse.pigeon_newInstance [" + identifier + ", 404]",
                "WebViewClient.onReceivedHttpError [null]"), toDart);
    }

    @Test
    public void dartAnswersTheServersCertificateAndPasswordRequestsOnTheirHandlers()
    {
        call("WebView.pigeon_defaultConstructor", 1L);
        call("WebViewClient.pigeon_defaultConstructor", 2L);
        WebView view = (WebView) plugin.instanceManager.getInstance(1);
        call("WebView.setWebViewClient", view, plugin.instanceManager.getInstance(2));
        List<String> answers = new ArrayList<>();
        // Each handler records what Dart decided in answers, so the test can see Dart's calls
        // reach the Java objects.
        ClientCertRequest request = new ClientCertRequest() {
            public String[] getKeyTypes() { return null; }
            public Principal[] getPrincipals() { return null; }
            public String getHost() { return "talravel.test"; }
            public int getPort() { return 443; }
            public void proceed(PrivateKey key, X509Certificate[] chain) { answers.add("proceed"); }
            public void ignore() { answers.add("ignore"); }
            public void cancel() { answers.add("cancel"); }
        };
        shadowOf(view).getWebViewClient().onReceivedClientCertRequest(view, request);
        // The callback is the second message and carries only proxies, so its filtered list is
        // empty.
        assertEquals("WebViewClient.onReceivedClientCertRequest []", toDart.get(1));
        // Dart's ignore reaches the request object given to the client.
        call("ClientCertRequest.ignore", request);
        HttpAuthHandler auth = new HttpAuthHandler() {
            public void proceed(String user, String password) { answers.add(user + ":" + password); }
        };
        shadowOf(view).getWebViewClient().onReceivedHttpAuthRequest(view, auth, "talravel.test", "Bookings");
        // Again the callback is the second of two new messages, now at index 3.
        assertEquals("WebViewClient.onReceivedHttpAuthRequest [talravel.test, Bookings]", toDart.get(3));
        // The credentials are forwarded unchanged, recorded as user:password.
        call("HttpAuthHandler.proceed", auth, "ana", "Lisbon-2026");
        assertEquals(Arrays.asList("ignore", "ana:Lisbon-2026"), answers);
    }

    @Test
    public void aCallOnAnInstanceDartNeverCreatedIsAnsweredWithAnError()
    {
        call("WebView.pigeon_defaultConstructor", 1L);
        // Reusing identifier 1 is answered with an error whose code is the exception's class name,
        // rather than thrown.
        List<?> twice = call("WebView.pigeon_defaultConstructor", 1L);
        assertEquals("IllegalArgumentException", twice.get(0));
        // A null receiver is likewise answered as an error reply.
        assertEquals("NullPointerException", call("WebView.loadUrl", null, "https://talravel.test/", Collections.emptyMap()).get(0));
    }

    @Test
    public void dartReadsAnSslErrorAndAnswersOnItsHandler() throws Exception
    {
        call("WebView.pigeon_defaultConstructor", 1L);
        call("WebViewClient.pigeon_defaultConstructor", 2L);
        WebView view = (WebView) plugin.instanceManager.getInstance(1);
        call("WebView.setWebViewClient", view, plugin.instanceManager.getInstance(2));
        // Builds a certificate whose common name is checked through the plugin's DName API below.
        X509Certificate certificate = new HeldCertificate.Builder().commonName("talravel.test").build().certificate();
        List<String> answers = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            public void cancel() { answers.add("cancel"); }
        };
        SslError error = new SslError(SslError.SSL_EXPIRED, new SslCertificate(certificate), "https://talravel.test/");
        shadowOf(view).getWebViewClient().onReceivedSslError(view, handler, error);
        // The callback is the last message sent; any instance messages for the handler and error
        // come before it.
        assertEquals("WebViewClient.onReceivedSslError []", toDart.get(toDart.size() - 1));
        // SSL_EXPIRED maps to EXPIRED, and asking for a type the error lacks returns false.
        assertEquals(Collections.singletonList(SslErrorType.EXPIRED), call("SslError.getPrimaryError", error));
        assertEquals(Collections.singletonList(false), call("SslError.hasError", error, SslErrorType.UNTRUSTED));
        // Nested calls: getIssuedTo returns a DName instance, which is passed straight back to
        // getCName.
        assertEquals("talravel.test", call("SslCertificateDName.getCName", call("SslCertificate.getIssuedTo", error.getCertificate()).get(0)).get(0));
        // The bytes Dart reads must equal the original certificate's encoding.
        assertArrayEquals(certificate.getEncoded(), (byte[]) call("Certificate.getEncoded", call("SslCertificate.getX509Certificate", error.getCertificate()).get(0)).get(0));
        call("SslErrorHandler.cancel", handler);
        assertEquals(Collections.singletonList("cancel"), answers);
    }

    @Test
    public void aFileChooserTakesDartsFilesOnlyWhenDartHandlesItAndAFullScreenViewIsHiddenByDart()
    {
        call("WebView.pigeon_defaultConstructor", 1L);
        call("WebChromeClient.pigeon_defaultConstructor", 2L);
        WebView view = (WebView) plugin.instanceManager.getInstance(1);
        call("WebView.setWebChromeClient", view, plugin.instanceManager.getInstance(2));
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        // The progress value 40 is forwarded to Dart unchanged.
        chrome.onProgressChanged(view, 40);
        assertEquals("WebChromeClient.onProgressChanged [40]", toDart.get(0));
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN_MULTIPLE; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public android.content.Intent createIntent() { return null; }
        };
        List<Uri[]> chosen = new ArrayList<>();
        // Dart's scripted answer to the chooser callback: a list with one URI string.
        dartAnswer = Collections.singletonList("content://media/external/images/media/7");
        // until Dart takes file choosers, the WebView shows its own and Dart's answer is not given to the page
        assertFalse(chrome.onShowFileChooser(view, chosen::add, params));
        // With this flag true the chooser returns true and hands Dart's answer, parsed into Uri
        // values, to the page's callback.
        call("WebChromeClient.setSynchronousReturnValueForOnShowFileChooser", chrome, true);
        assertTrue(chrome.onShowFileChooser(view, chosen::add, params));
        assertEquals(1, chosen.size());
        assertEquals("content://media/external/images/media/7", chosen.get(0)[0].toString());
        // The trailing values are capture disabled, the accept types, the mode and the null
        // filename hint.
        assertTrue(toDart.get(1).endsWith(", false, [image/*], OPEN_MULTIPLE, null]"));
        List<String> hidden = new ArrayList<>();
        WebChromeClient.CustomViewCallback callback = () -> hidden.add("hidden");
        // The callback is bound to a proxy here, so Dart's onCustomViewHidden call below reaches
        // the Java lambda.
        chrome.onShowCustomView(new android.view.View(view.getContext()), callback);
        call("CustomViewCallback.onCustomViewHidden", callback);
        assertEquals(Collections.singletonList("hidden"), hidden);
    }

    @Test
    public void settingsAndCookiesReachTheView()
    {
        call("WebView.pigeon_defaultConstructor", 1L);
        WebView view = (WebView) plugin.instanceManager.getInstance(1);
        // Dart names the view's settings with identifier 2; the test reads the same object from
        // the view.
        call("WebView.settings", view, 2L);
        WebSettings settings = view.getSettings();
        call("WebSettings.setJavaScriptEnabled", settings, true);
        // The Dart-side enum NEVER_ALLOW maps to WebSettings.MIXED_CONTENT_NEVER_ALLOW.
        call("WebSettings.setMixedContentMode", settings, MixedContentMode.NEVER_ALLOW);
        assertTrue(settings.getJavaScriptEnabled());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
        // Binds the process-wide cookie manager to identifier 3, the same object that getInstance
        // returns.
        call("CookieManager.instance", 3L);
        CookieManager cookies = CookieManager.getInstance();
        call("CookieManager.setCookie", cookies, "https://talravel.test", "trip=42");
        assertEquals("trip=42", cookies.getCookie("https://talravel.test"));
        // The reply reports true and the cookie is gone afterwards.
        assertEquals(Collections.singletonList(true), call("CookieManager.removeAllCookies", cookies));
        assertEquals(null, cookies.getCookie("https://talravel.test"));
    }
}
