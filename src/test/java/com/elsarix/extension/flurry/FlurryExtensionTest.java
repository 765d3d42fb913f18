/*
 * Runs the Flurry extension against the real Flurry library under Robolectric, replacing only
 * FlurryAgent.logPayment with a shadow that records each call's arguments as one string. Tests
 * call registered functions by name with FREObjects and idle the main looper. They then compare
 * the recorded payments, the status events and the log entries ShadowLog captured. initialise
 * takes an API key and a config object; a config missing a field ends in one extension:error
 * event.
 */
package com.elsarix.extension.flurry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The Flurry library runs for real; only its logPayment is watched, through a shadow that records each call. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlurryExtensionTest.PaymentRecorder.class)
public class FlurryExtensionTest
{
    @Implements(FlurryAgent.class)
    public static class PaymentRecorder
    {
        /**
         * Static, so it outlives each test, which is why setUp clears it. Each entry joins the
         * seven arguments with spaces, with params printed by Map.toString.
         */
        static final List<String> payments = new ArrayList<>();

        @Implementation
        protected static FlurryEventRecordStatus logPayment(String productName, String productId, int quantity, double price,
                String currency, String transactionId, Map<String, String> params)
        {
            payments.add(productName + " " + productId + " " + quantity + " " + price + " " + currency + " " + transactionId + " " + params);
            // Returns a recorded status without running the library's own logPayment.
            return FlurryEventRecordStatus.kFlurryEventRecorded;
        }
    }

    /**
     * One payment as JSON; the expected strings repeat these fields in logPayment's argument
     * order.
     */
    private static final String PAYMENT =
            "{\"productName\":\"Coins\",\"productId\":\"coins_100\",\"quantity\":2,\"price\":0.99,\"currency\":\"USD\",\"transactionId\":\"T-1\"}";

    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FlurryContext context;

    @Before
    public void setUp()
    {
        PaymentRecorder.payments.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FREContext.host = new FREContext.Host()
        {
            @Override public Activity getActivity() { return activity; }
            @Override public void onStatusEvent(FREContext c, String code, String level) { events.add(code + " " + level); }
        };
        Flurry extension = new Flurry();
        extension.initialize();
        context = (FlurryContext) extension.createContext("");
    }

    @After
    public void tearDown()
    {
        context.dispose();
    }

    private FREObject call(String name, FREObject... args)
    {
        FREObject result = context.getFunctions().get(name).call(context, args);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private static FREObject config() throws Exception
    {
        FREObject config = FREObject.newObject("Object", null);
        // logEnabled makes the agent write the log lines that logged searches for. All three
        // fields are present here, and the second test removes one of them.
        config.setProperty("logEnabled", FREObject.newObject(true));
        config.setProperty("crashReportingEnabled", FREObject.newObject(false));
        config.setProperty("sessionContinueSeconds", FREObject.newObject(10));
        return config;
    }

    private static boolean logged(String message)
    {
        // True if any captured log message, under any tag, contains the text.
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(message));
    }

    @Test
    public void initialiseAndLogPaymentReachTheFlurryLibrary() throws Exception
    {
        call("initialise", FREObject.newObject("EXAMPLEAPIKEY0000000"), config());
        // the agent starts a session, on its own threads, when an activity starts; it tells its listener
        Robolectric.buildActivity(Activity.class).setup();
        // Polls up to 100 times at 100 ms, about ten seconds, idling the main looper each time,
        // since the session starts on the agent's own threads.
        for (int i = 0; i < 100 && !logged("onSessionStarted()"); i++)
        {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(logged("FlurryAnalytics::onSessionStarted()"));
        assertTrue(call("getFlurryAgentVersion").getAsString().endsWith("12.13.0"));

        // {"store":"play"} reaches the library as the map {store=play}.
        call("logPayment", FREObject.newObject(PAYMENT), FREObject.newObject("{\"store\":\"play\"}"));
        // params are best effort: an unreadable string leaves them empty
        call("logPayment", FREObject.newObject(PAYMENT), FREObject.newObject("not json"));
        assertEquals(List.of("Coins coins_100 2 0.99 USD T-1 {store=play}", "Coins coins_100 2 0.99 USD T-1 {}"),
                PaymentRecorder.payments);
        // Successful calls send no status events.
        assertEquals(List.of(), events);
    }

    @Test
    public void afterTheKeyCheckOrOnABadCallNothingReachesTheLibrary() throws Exception
    {
        FREObject partial = config();
        // With sessionContinueSeconds removed, initialise fails with a single extension:error
        // event.
        partial.setProperty("sessionContinueSeconds", null);
        call("initialise", FREObject.newObject("EXAMPLEAPIKEY0000000"), partial);
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("extension:error "));

        assertTrue(context.v);
        // Once vV2 returns false, logPayment records nothing and getFlurryAgentVersion answers
        // null.
        assertFalse(call("vV2", FREObject.newObject("any-key")).getAsBool());
        assertFalse(context.v);
        call("logPayment", FREObject.newObject(PAYMENT), FREObject.newObject("{}"));
        assertEquals(null, call("getFlurryAgentVersion"));
        assertEquals(List.of(), PaymentRecorder.payments);
    }
}
