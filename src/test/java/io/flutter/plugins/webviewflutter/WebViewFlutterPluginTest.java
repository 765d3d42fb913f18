package io.flutter.plugins.webviewflutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.talravel.android.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The webview_flutter_android plugin as the app's engine registers it, called on its pigeon channels as Dart calls it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewFlutterPluginTest
{
    private DartExecutor dart;
    private WebViewFlutterPlugin plugin;
    private final List<String> toDart = new ArrayList<>();

    @Before
    public void setUp()
    {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = main.getFlutterEngine().getDartExecutor();
        plugin = (WebViewFlutterPlugin) main.getFlutterEngine().getPlugins().get(WebViewFlutterPlugin.class);
        dart.dart = (channel, message, reply) -> {
            List<?> args = (List<?>) plugin.codec.decodeMessage(message);
            toDart.add(channel.substring(WebViewFlutterPlugin.PREFIX.length()) + " " + args.subList(2, args.size()));
            reply.reply(null);
        };
    }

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
        call("WebView.pigeon_defaultConstructor", 1L);
        call("WebViewClient.pigeon_defaultConstructor", 2L);
        WebView view = (WebView) plugin.instanceManager.getInstance(1);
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
        assertEquals(Collections.singletonList("https://talravel.test/trips"), call("WebView.getUrl", view));
    }

    @Test
    public void aCallOnAnInstanceDartNeverCreatedIsAnsweredWithAnError()
    {
        call("WebView.pigeon_defaultConstructor", 1L);
        List<?> twice = call("WebView.pigeon_defaultConstructor", 1L);
        assertEquals("IllegalArgumentException", twice.get(0));
        assertEquals("NullPointerException", call("WebView.loadUrl", null, "https://talravel.test/", Collections.emptyMap()).get(0));
    }
}
