/*
 * Tests the intercom_flutter plugin through the method channel that the app's Flutter engine
 * registers. setUp builds MainActivity so that its engine exists, registers an app on the server
 * with one API key, and points the SDK at the server. call encodes a method call the way Dart does
 * and dispatches it on the plugin's channel. It then pumps the main looper until a reply arrives
 * and decodes it, and an error reply throws FlutterException. The test checks that a login after
 * initializing with a key the server does not know surfaces the server's 401. It then checks that,
 * after initializing with the registered key, both kinds of login answer "User created".
 */
package io.maido.intercom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talravel.android.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;
import io.intercom.api.IntercomApiHost;
import io.intercom.api.IntercomApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/** The intercom_flutter plugin as the app's engine registers it, against the Intercom API's replacement on this machine. */
@RunWith(RobolectricTestRunner.class)
public class IntercomFlutterPluginTest
{
    private final IntercomApiServer server = new IntercomApiServer();
    private DartExecutor dart;

    @Before
    public void setUp() throws Exception
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.addApp("abc123", "android_sdk-1f2e", null);
        IntercomApiHost.pointAt(server);
        dart = activity.getFlutterEngine().getDartExecutor();
    }

    @After
    public void tearDown()
    {
        server.stop();
    }

    /**
     * pairs alternate argument name and value, so ("userId", "traveller-7") becomes one map entry.
     */
    private Object call(String method, Object... pairs) throws InterruptedException
    {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) args.put((String) pairs[i], pairs[i + 1]);
        // The one-slot array lets the reply callback hand the result out of the lambda.
        ByteBuffer[] reply = new ByteBuffer[1];
        dart.dispatchMessageFromDart("maido.io/intercom", StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, args)), r -> reply[0] = r);
        // The loop waits at most 2000 rounds of idling plus 5 ms of sleep, about 10 seconds, for
        // replies that arrive after background work.
        for (int i = 0; i < 2000 && reply[0] == null; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return StandardMethodCodec.INSTANCE.decodeEnvelope(reply[0]);
    }

    @Test
    public void loginAnswersRelayTheSdkOutcome() throws Exception
    {
        // This key differs from the one registered in setUp, so the server refuses the login that
        // follows.
        call("initialize", "appId", "abc123", "androidApiKey", "android_sdk-0000");
        try
        {
            call("loginIdentifiedUser", "userId", "traveller-7");
            fail("a refused login succeeded");
        }
        catch (FlutterException refused)
        {
            assertEquals("401", refused.code);
            // The error details are a map whose "errorCode" holds the HTTP status as an integer.
            assertEquals(401, ((Map<?, ?>) refused.details).get("errorCode"));
            assertTrue(refused.getMessage(), refused.getMessage().contains("api_key_invalid"));
        }
        // Initializing again with the registered key makes the next logins succeed.
        call("initialize", "appId", "abc123", "androidApiKey", "android_sdk-1f2e");
        assertEquals("User created", call("loginIdentifiedUser", "userId", "traveller-7", "email", "t7@example.com"));
        assertEquals("User created", call("loginUnidentifiedUser"));
    }
}
