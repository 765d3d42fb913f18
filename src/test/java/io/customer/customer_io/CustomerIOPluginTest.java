/*
 * Exercises the customer_io Flutter plugin on an engine the test builds against the Robolectric
 * application. The SDK is pointed at a local CdpApiServer that records the events it receives.
 * Calls go in through call, which dispatches an encoded method call on the customer_io channel and
 * pumps the main looper until the reply arrives. SDK-side effects are read back with received,
 * which flushes until enough matching events have been kept. The background-push tests register
 * Dart callbacks through FlutterCallbackInformation, push a message into the Firebase messaging
 * service, and poll the unique work named after the delivery id until it finishes. WorkManager's
 * delegate is replaced before each test, and the SDK singleton, logging modules and server are
 * torn down after it.
 */
package io.customer.customer_io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.json.JSONObject;

import io.customer.messagingpush.CustomerIOFirebaseMessagingService;
import io.customer.sdk.AppLogging;
import io.customer.sdk.CustomerIoSdk;
import io.customer.server.CdpApiServer;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.view.FlutterCallbackInformation;
import unnamed.CustomerIOInitializer;

/**
 * The customer_io plugin: Dart's metric and device attribute calls reach the pipeline API, its token and profile calls
 * run on the SDK, its inbox call gets the messages, in-app events reach Dart, a live notification ends by its activity
 * id, a push-to-start token is registered for an identified profile; its background push: Dart saves its handles, a
 * push schedules the worker, Dart's handler gets the push.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerIOPluginTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Pushes that the app's background handler received; copy-on-write because the handler may
     * append from a worker thread while the test thread reads.
     */
    private final List<Map<?, ?>> handled = new CopyOnWriteArrayList<>();
    private FlutterEngine engine;
    private CdpApiServer server;

    @Before
    public void startApp()
    {
        // WorkManager of this test's app (in-memory database), as androidx.startup would start it
        Configuration configuration = new Configuration.Builder().build();
        // setDelegate makes WorkManager.getInstance(app), as work() calls it, return this
        // instance.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
        engine = new FlutterEngine(app);
        // Adding the plugin attaches its handler to the customer_io channel that call dispatches
        // to.
        engine.getPlugins().add(new CustomerIOPlugin());
    }

    /** Dart's dispatcher: answers the worker's call by running the handler it names (or fails, as told). */
    private long dispatcher(boolean fails)
    {
        // Returns the handle the registration gives; the worker is expected to resolve it and run
        // this callback with an isolate.
        return FlutterCallbackInformation.register(fails ? "failingDispatcher" : "dispatcher", "", "package:customer_io/background.dart", (isolate, unused) -> {
            // Installs the isolate's handler for messages from the worker: each one is decoded as
            // a method call whose arguments are the push map, including handlerHandle.
            isolate.dart = (channel, bytes, reply) -> {
                Map<?, ?> push = (Map<?, ?>) StandardMethodCodec.INSTANCE.decodeMethodCall(bytes).arguments;
                // The handle in the push selects the app's handler, which runs even in the failing
                // case. So handled gets the push before the error reply goes out, as
                // aHandlerErrorFailsTheWork checks.
                Object answer = FlutterCallbackInformation.lookupCallbackInformation(((Number) push.get("handlerHandle")).longValue()).function.call(isolate, push);
                reply.reply(fails ? StandardMethodCodec.INSTANCE.encodeErrorEnvelope("boom", "handler threw", null)
                        : StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(answer));
            };
            return null;
        });
    }

    /** Dart's call on the plugin's channel: the decoded reply, or the error as an exception (a reply may come later, on the main thread). */
    private Object call(String method, Map<String, Object> arguments) throws InterruptedException
    {
        Object[] reply = new Object[1];
        // A separate flag is needed because a successful reply can be null.
        boolean[] replied = new boolean[1];
        engine.getDartExecutor().dispatchMessageFromDart("customer_io",
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)),
                r -> {
                    try
                    {
                        reply[0] = StandardMethodCodec.INSTANCE.decodeEnvelope((ByteBuffer) r);
                    }
                    catch (RuntimeException e)
                    {
                        // Error envelopes arrive as FlutterException, a RuntimeException, so tests
                        // cast the result to read its message or code.
                        reply[0] = e;
                    }
                    replied[0] = true;
                });
        // Pumps the main looper every 10 ms for up to a minute, because replies from SDK work on
        // other threads are posted back to it. On timeout the method returns null.
        for (long end = System.currentTimeMillis() + 60000; !replied[0] && System.currentTimeMillis() < end; Thread.sleep(10))
            shadowOf(Looper.getMainLooper()).idle();
        return reply[0];
    }

    private void register(boolean failingDispatcher) throws InterruptedException
    {
        // The app's handler only records the push map it is given.
        long handler = FlutterCallbackInformation.register("onBackgroundPush", "", "package:app/main.dart", (isolate, push) -> handled.add((Map<?, ?>) push));
        // registerBackgroundHandles answers null on success; the plugin stores the two handles in
        // the preferences that saved() opens.
        assertNull(call("registerBackgroundHandles", Map.of("dispatcherHandle", dispatcher(failingDispatcher), "handlerHandle", handler)));
    }

    private void push(String deliveryId)
    {
        Bundle bundle = new Bundle();
        // The CIO- keys carry the delivery id and token, which the handler receives as deliveryId
        // and deliveryToken. "trip" is expected to reach it inside data.
        bundle.putString("CIO-Delivery-ID", deliveryId);
        bundle.putString("CIO-Delivery-Token", "token-" + deliveryId);
        bundle.putString("trip", "TP123");
        // Robolectric creates the messaging service, and the message is passed straight to
        // onMessageReceived.
        Robolectric.buildService(CustomerIOFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
    }

    private List<WorkInfo> work(String deliveryId) throws Exception
    {
        WorkManager manager = WorkManager.getInstance(app);
        // Work is unique per name, "cio-background-push-" plus the delivery id, so a test can find
        // one delivery's work; an empty list means nothing was scheduled.
        List<WorkInfo> infos = manager.getWorkInfosForUniqueWork("cio-background-push-" + deliveryId).get();
        // the worker runs on WorkManager's threads: wait (bounded) until it has ended
        for (int i = 0; i < 400 && infos.stream().anyMatch(info -> !info.getState().isFinished()); i++)
        {
            // WorkManager starts a worker and takes its result on the main thread
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            infos = manager.getWorkInfosForUniqueWork("cio-background-push-" + deliveryId).get();
        }
        return infos;
    }

    private SharedPreferences saved()
    {
        // Mode 0 is MODE_PRIVATE; the plugin's handles are kept here under dispatcher_handle and
        // handler_handle.
        return app.getSharedPreferences("io.customer.customer_io.background_push", 0);
    }

    /** The SDK, started against the API replacement. */
    private CustomerIoSdk anonymousSdk() throws Exception
    {
        server = new CdpApiServer();
        String host = server.start();
        // The server accepts the same write key that the initializer below is given.
        server.writeKeys.add("7a8b9c0d1e2f");
        CustomerIOInitializer builder = new CustomerIOInitializer(app, "7a8b9c0d1e2f");
        // Both the API host and the CDN host point at the local server, so all SDK traffic is
        // recorded by it.
        builder.customHost = host;
        builder.customCdnHost = host;
        builder.initializeSdk();
        return CustomerIoSdk.instance;
    }

    /** The SDK, started against the API replacement, with an identified profile and a push token. */
    private CustomerIoSdk startSdk() throws Exception
    {
        CustomerIoSdk sdk = anonymousSdk();
        sdk.identify("ada@example.com", null);
        sdk.registerDeviceToken("fcm-1");
        // Segment takes the profile on its own thread; live notification events are for an identified one
        for (long end = System.currentTimeMillis() + 60000; sdk.tracking.userId() == null && System.currentTimeMillis() < end; ) Thread.sleep(10);
        return sdk;
    }

    @After
    public void stopSdk()
    {
        // Tracking is shut down before the singleton is dropped; clearing the singleton and the
        // registered modules lets the next test start the SDK anew.
        if (CustomerIoSdk.instance != null) CustomerIoSdk.instance.tracking.shutdown();
        CustomerIoSdk.instance = null;
        AppLogging.registeredModules.clear();
        if (server != null) server.stop();
    }

    /** Flushes until the API replacement kept {@code count} events that pass {@code which}; each as {@code show} gives it, sorted. */
    private List<String> received(CustomerIoSdk sdk, int count, Predicate<JSONObject> which, Function<JSONObject, String> show) throws Exception
    {
        List<String> events = List.of();
        // Each round flushes, then waits up to a second for a request, for up to two minutes in
        // all. On timeout it returns what it has, so the assertion shows the shortfall.
        for (long end = System.currentTimeMillis() + 120000; events.size() < count && System.currentTimeMillis() < end; )
        {
            sdk.flush();
            server.awaitRequest(1000);
            // The server's list is read under its own lock, since requests are recorded on the
            // server's threads.
            synchronized (server.received)
            {
                // Sorting makes the comparison independent of arrival order; for example "end
                // flight-77" sorts before "start flight-77".
                events = server.received.stream().filter(which).map(show).sorted().collect(Collectors.toList());
            }
        }
        return events;
    }

    @Test
    public void dartsDeviceAttributesAndMetricsReachTheApi() throws Exception
    {
        CustomerIoSdk sdk = startSdk();
        assertNull(call("setDeviceAttributes", Map.of("attributes", Map.of("app_theme", "dark"))));
        assertNull(call("trackMetric", Map.of("deliveryId", "dlv-5", "deliveryToken", "fcm-1", "metricEvent", "Opened")));
        // The device update carries the token plus the attribute set from Dart. The metric name
        // "Opened" is sent lowercased as "opened", and the recipient is the delivery token.
        assertEquals(List.of("Device Created or Updated {\"token\":\"fcm-1\",\"type\":\"android\",\"app_theme\":\"dark\"}",
                "Report Delivery Event {\"deliveryId\":\"dlv-5\",\"metric\":\"opened\",\"recipient\":\"fcm-1\"}"),
                received(sdk, 2, e -> e.optString("event").equals("Report Delivery Event") || e.has("properties") && e.optJSONObject("properties").has("app_theme"),
                        e -> e.optString("event") + " " + e.optJSONObject("properties")));
    }

    @Test
    public void aLiveNotificationEndsByItsActivityIdOnce() throws Exception
    {
        CustomerIoSdk sdk = startSdk();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The live notification is started directly on the SDK; only its end comes from Dart.
        sdk.liveNotifications().startActivity("flight-77", "countdown_timer", Map.of("header", "Flight"), Map.of("title", "Boarding in"));
        // The notification is posted asynchronously, so the test waits up to a minute for it to
        // appear.
        for (long end = System.currentTimeMillis() + 60000; shadowOf(manager).getAllNotifications().isEmpty() && System.currentTimeMillis() < end; ) Thread.sleep(20);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertNull(call("endLiveNotification", Map.of("activityId", "flight-77")));
        for (long end = System.currentTimeMillis() + 60000; !shadowOf(manager).getAllNotifications().isEmpty() && System.currentTimeMillis() < end; ) Thread.sleep(20);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // ended: a second end does nothing, and no end event goes out again
        assertNull(call("endLiveNotification", Map.of("activityId", "flight-77")));
        // A non-string activity id is rejected with an error.
        assertEquals("activityId is required", ((RuntimeException) call("endLiveNotification", Map.of("activityId", 42))).getMessage());
        // Exactly one start and one end event are expected, each carrying the activity id as
        // cioInstanceId.
        assertEquals(List.of("end flight-77", "start flight-77"), received(sdk, 2, e -> e.optString("event").equals("Live Notification Event"),
                e -> e.optJSONObject("properties").optString("eventType") + " " + e.optJSONObject("properties").optString("cioInstanceId")));
        // One more flush and request wait after both events were seen, so a late duplicate end
        // event would still show up as a third.
        sdk.flush();
        server.awaitRequest(1000);
        synchronized (server.received)
        {
            assertEquals(2, server.received.stream().filter(e -> e.optString("event").equals("Live Notification Event")).count());
        }
    }

    @Test
    public void dartsTokenAndProfileCallsRunOnTheSdk() throws Exception
    {
        CustomerIoSdk sdk = startSdk();
        assertEquals("fcm-1", call("getRegisteredDeviceToken", Map.of()));
        assertNull(call("deleteDeviceToken", Map.of()));
        // After the token is deleted, the getter answers null.
        assertNull(call("getRegisteredDeviceToken", Map.of()));
        assertNull(call("clearIdentify", Map.of()));
        assertNull(sdk.tracking.userId());
        // clearIdentify clears the user id at once, yet the Device Deleted event is still
        // attributed to the profile that had been identified.
        assertEquals(List.of("Device Deleted ada@example.com"), received(sdk, 1, e -> e.optString("event").equals("Device Deleted"),
                e -> e.optString("event") + " " + e.optString("userId")));
    }

    @Test
    public void aPushToStartTokenIsRegisteredOnlyForAnIdentifiedProfile() throws Exception
    {
        CustomerIoSdk sdk = anonymousSdk();
        sdk.registerDeviceToken("fcm-anonymous");
        Predicate<JSONObject> registration = e -> e.optString("event").equals("Live Notification Token");
        Function<JSONObject, String> typeAndProfile = e -> e.optJSONObject("properties").optString("notificationType") + " " + e.optString("userId");
        // held: the anonymous device's token reaches the API, its registration does not
        received(sdk, 1, e -> e.optString("event").equals("Device Created or Updated"), typeAndProfile);
        synchronized (server.received)
        {
            assertTrue(server.received.stream().noneMatch(registration));
        }
        sdk.identify("ada@example.com", null);
        // After identify, one registration goes out per notification type, countdown_timer and
        // segments, both for the identified profile.
        assertEquals(List.of("countdown_timer ada@example.com", "segments ada@example.com"), received(sdk, 2, registration, typeAndProfile));
    }

    @Test
    public void dartGetsTheInboxMessagesOrTheFetchError() throws Exception
    {
        server = new CdpApiServer();
        String host = server.start();
        // The inbox is keyed by user id, and sentAt is an ISO-8601 string.
        server.inboxMessages.put("ada", new org.json.JSONArray("[{\"queueId\":\"q-1\",\"type\":\"trip_offer\",\"sentAt\":\"2026-12-01T10:00:00Z\",\"opened\":true,\"properties\":{\"city\":\"Lisbon\"}}]"));
        // The module is given only the part of the host before the first slash.
        io.customer.messaginginapp.ModuleMessagingInApp.initialize(app, host.substring(0, host.indexOf('/')), null).setUserId("ada");
        List<?> messages = (List<?>) call("getInboxMessages", Map.of());
        assertEquals(1, messages.size());
        Map<?, ?> message = (Map<?, ?>) messages.get(0);
        assertEquals("q-1", message.get("queueId"));
        // sentAt reaches Dart as epoch milliseconds rather than as the string.
        assertEquals(1796119200000L, message.get("sentAt"));
        assertEquals(true, message.get("opened"));
        assertEquals(Map.of("city", "Lisbon"), message.get("properties"));
        // The server fails the next three inbox fetches, so the call ends with the error code
        // FETCH_ERROR.
        server.inboxFailNext = 3;
        assertEquals("FETCH_ERROR", ((io.flutter.plugin.common.FlutterException) call("getInboxMessages", Map.of())).code);
    }

    @Test
    public void inAppEventsReachDartOnThePluginsChannel() throws Exception
    {
        server = new CdpApiServer();
        String host = server.start();
        List<String> toDart = new CopyOnWriteArrayList<>();
        // Replaces the executor's outgoing-to-Dart hook to capture every message the plugin sends.
        // The arguments go into a TreeMap so their keys print in sorted order.
        engine.getDartExecutor().dart = (channel, bytes, reply) -> {
            MethodCall event = StandardMethodCodec.INSTANCE.decodeMethodCall(bytes);
            toDart.add(channel + " " + event.method + " " + new java.util.TreeMap<>((Map<?, ?>) event.arguments));
        };
        io.customer.messaginginapp.ModuleMessagingInApp module = io.customer.messaginginapp.ModuleMessagingInApp.initialize(app, host.substring(0, host.indexOf('/')), null);
        module.setUserId("ada");
        io.customer.messaginginapp.gist.data.model.Message welcome = new io.customer.messaginginapp.gist.data.model.Message("welcome", "q-1", "d-1", "banner");
        // shown and action are called directly on the module, standing in for the message's page.
        module.shown(welcome);
        module.action(welcome, "later", "gist://close");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("customer_io messageShown {deliveryId=d-1, messageId=welcome}",
                "customer_io messageActionTaken {actionName=later, actionValue=gist://close, deliveryId=d-1, messageId=welcome}",
                "customer_io messageDismissed {deliveryId=d-1, messageId=welcome}"), toDart);
    }

    @Test
    public void aCallWithoutItsFieldsOrTheSdkIsAnError() throws Exception
    {
        // With no SDK initialized, SDK calls fail with the SDK's own message.
        assertEquals("CustomerIO is not initialized. CustomerIO.initialize() must be called before obtaining SDK instance.",
                ((RuntimeException) call("clearIdentify", Map.of())).getMessage());
        // endLiveNotification fails with a live-notification message instead, even though the SDK
        // is also missing.
        assertEquals("Live Notifications are unavailable. Enable live activity templates in the SDK config.",
                ((RuntimeException) call("endLiveNotification", Map.of("activityId", "flight-77"))).getMessage());
        Map<String, Object> opened = Map.of("deliveryId", "dlv-5", "deliveryToken", "fcm-1", "metricEvent", "opened");
        // A valid lowercase metric name passes the argument checks and fails only on the missing
        // SDK. The two calls below fail on their arguments, which shows the arguments are checked
        // before the SDK is looked up.
        assertEquals("SDK not initialised", "CustomerIO is not initialized. CustomerIO.initialize() must be called before obtaining SDK instance.",
                ((RuntimeException) call("trackMetric", opened)).getMessage());
        assertEquals("Missing required parameters", ((RuntimeException) call("trackMetric", Map.of("deliveryId", "dlv-5"))).getMessage());
        // "bounced" is not an accepted metric name, while both "opened" and "Opened" are.
        assertEquals("Invalid metric event name", ((RuntimeException) call("trackMetric",
                Map.of("deliveryId", "dlv-5", "deliveryToken", "fcm-1", "metricEvent", "bounced"))).getMessage());
    }

    @Test
    public void aPushReachesDartsBackgroundHandler() throws Exception
    {
        register(false);
        push("dlv-7");
        List<WorkInfo> infos = work("dlv-7");
        assertEquals(1, infos.size());
        assertEquals(WorkInfo.State.SUCCEEDED, infos.get(0).getState());
        assertEquals(1, handled.size());
        // The payload reaches the handler as deliveryId, deliveryToken and a data map holding the
        // remaining fields.
        assertEquals("dlv-7", handled.get(0).get("deliveryId"));
        assertEquals("token-dlv-7", handled.get(0).get("deliveryToken"));
        assertEquals("TP123", ((Map<?, ?>) handled.get(0).get("data")).get("trip"));
    }

    @Test
    public void withoutSavedHandlesNothingIsScheduledAndAMissingHandleIsAnError() throws Exception
    {
        push("dlv-1");
        // Without saved handles, a push schedules no work.
        assertTrue(work("dlv-1").isEmpty());
        // A call without handlerHandle is rejected and nothing is saved.
        assertTrue(call("registerBackgroundHandles", Map.of("dispatcherHandle", 1L)) instanceof RuntimeException);
        assertFalse(saved().contains("handler_handle"));
    }

    @Test
    public void aHandlerErrorFailsTheWork() throws Exception
    {
        register(true);
        push("dlv-2");
        assertEquals(WorkInfo.State.FAILED, work("dlv-2").get(0).getState());
        // The handler still ran once; the failure comes from the dispatcher's error reply.
        assertEquals(1, handled.size());
    }

    @Test
    public void staleHandlesFailTheWorkAndAreCleared() throws Exception
    {
        // handles of an older build of the app: no Dart callback answers to them
        saved().edit().putLong("dispatcher_handle", 4L).putLong("handler_handle", 5L).commit();
        push("dlv-3");
        assertEquals(WorkInfo.State.FAILED, work("dlv-3").get(0).getState());
        // Handles that resolve to no callback fail the work, and the plugin removes the saved
        // handler handle.
        assertFalse(saved().contains("handler_handle"));
    }
}
