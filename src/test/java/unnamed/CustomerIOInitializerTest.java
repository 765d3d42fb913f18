/*
 * Checks that the initializer builds the SDK singleton from a write key and reaches a local CDP
 * server. Identify, track, screen and a device token arrive as events, a batch refused with 500
 * arrives later, and an unknown key gets 401 for both settings and batch. The region follows an
 * eu_ key prefix unless set explicitly, and an sk_ key yields a disabled placeholder that opens no
 * connection. start points both the API and CDN hosts at the server. flushUntil keeps flushing
 * until a condition holds, because uploads run on the SDK's own threads. The @After shuts tracking
 * down and clears static state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import io.customer.sdk.AppLogging;
import io.customer.sdk.CustomerIoSdk;
import io.customer.sdk.Regions;
import io.customer.server.CdpApiServer;

@RunWith(RobolectricTestRunner.class)
public class CustomerIOInitializerTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private CdpApiServer server;
    private String host;

    @Before
    public void startServer() throws Exception
    {
        server = new CdpApiServer();
        host = server.start();
        // each test has keys of its own: an instance's disk queue is kept per write key
        server.writeKeys.add("4f3acb77e1d2");
        server.writeKeys.add("5e2b9d1c0a77");
    }

    @After
    public void stop()
    {
        if (CustomerIoSdk.instance != null) CustomerIoSdk.instance.tracking.shutdown();
        CustomerIoSdk.instance = null;
        AppLogging.registeredModules.clear();
        server.stop();
    }

    private CustomerIoSdk start(String key)
    {
        CustomerIOInitializer builder = new CustomerIOInitializer(app, key);
        builder.customHost = host;
        builder.customCdnHost = host;
        builder.initializeSdk();
        return CustomerIoSdk.instance;
    }

    /** Events the replacement kept, the lifecycle tracker's own aside (a copy: the server adds from its threads). */
    private List<JSONObject> events()
    {
        synchronized (server.received) {
            return server.received.stream().filter(e -> !e.optString("event").startsWith("Application ")).collect(Collectors.toList());
        }
    }

    /**
     * Flushes until the replacement has what the test waits for: Segment takes events and uploads on threads
     * of its own, and holds events until its settings came; each flush wakes the upload, each request this.
     */
    private void flushUntil(CustomerIoSdk sdk, BooleanSupplier done) throws Exception
    {
        // Runs for at most two minutes; each pass is one flush and a wait of at most one second
        // for a request.
        for (long end = System.currentTimeMillis() + 120000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            sdk.flush();
            server.awaitRequest(1000);
        }
    }

    private List<String> received(CustomerIoSdk sdk, int count) throws Exception
    {
        flushUntil(sdk, () -> events().size() >= count);
        // Each event becomes type:userId:name, taking "event" for tracks and "name" for screens. A
        // missing field gives an empty string, as in "track::Opened App" for an anonymous track.
        return events().stream().map(e -> e.optString("type") + ":" + e.optString("userId") + ":"
                + e.optString("event", e.optString("name"))).collect(Collectors.toList());
    }

    @Test
    public void identifyTrackScreenAndTokenReachTheApi() throws Exception
    {
        CustomerIoSdk sdk = start("4f3acb77e1d2");
        sdk.identify("ada@example.com", Collections.singletonMap("plan", "pro"));
        sdk.track("Booked Trip", Collections.singletonMap("nights", 4));
        sdk.screen("Checkout", null);
        sdk.registerDeviceToken("fcm-1");
        // Four events are awaited: identify, track, screen, and the track that the token
        // registration produces.
        List<String> events = received(sdk, 4);
        // Segment hands events on concurrently, so a batch need not keep the calls' order
        assertEquals(new java.util.TreeSet<>(List.of("identify:ada@example.com:", "track:ada@example.com:Booked Trip",
                "screen:ada@example.com:Checkout", "track:ada@example.com:Device Created or Updated")), new java.util.TreeSet<>(events));
        // events() is read again because received kept only the summary strings.
        JSONObject identify = events().stream().filter(e -> e.optString("type").equals("identify")).findFirst().get();
        assertEquals("pro", identify.getJSONObject("traits").getString("plan"));
        JSONObject token = events().stream().filter(e -> e.optString("event").equals("Device Created or Updated")).findFirst().get();
        assertEquals("fcm-1", token.getJSONObject("properties").getString("token"));
        // The settings fetch goes to the project path named by the write key.
        assertTrue(server.log.contains("GET /v1/projects/4f3acb77e1d2/settings -> 200"));
    }

    @Test
    public void aBatchTheServerRefusesStaysOnDiskAndIsSentLater() throws Exception
    {
        // One request is made to fail. The log shows that it was the batch POST, and the event
        // still arrives with a later upload.
        server.failNext = 1;
        CustomerIoSdk sdk = start("5e2b9d1c0a77");
        sdk.track("Opened App", null);
        List<String> events = received(sdk, 1);
        assertTrue(server.log.contains("POST /v1/b -> 500"));
        assertEquals(List.of("track::Opened App"), events);
    }

    @Test
    public void anUnknownWriteKeyIsRefused() throws Exception
    {
        // This key is not among the server's writeKeys, so the server refuses both settings and
        // batch and stores nothing.
        CustomerIoSdk sdk = start("0000aaaa");
        sdk.track("Opened App", null);
        // Waits for the refused batch rather than for a received event, since none will come.
        flushUntil(sdk, () -> server.log.contains("POST /v1/b -> 401"));
        assertTrue(server.log.contains("GET /v1/projects/0000aaaa/settings -> 401"));
        assertTrue(server.log.contains("POST /v1/b -> 401"));
        assertTrue(server.received.isEmpty());
    }

    @Test
    public void theRegionComesFromTheKeyUnlessSet()
    {
        assertEquals(Regions.EU, start("eu_4f3acb77").config.region);
        // stop resets the singleton and module registry between starts. Only config is checked
        // afterwards, so no request needs to succeed.
        stop();
        assertEquals(Regions.US, start("4f3acb77").config.region);
        stop();
        CustomerIOInitializer builder = new CustomerIOInitializer(app, "eu_4f3acb77");
        // An explicit region overrides the eu_ prefix, and the API host follows the chosen region.
        builder.region = Regions.US;
        builder.initializeSdk();
        assertEquals(Regions.US, CustomerIoSdk.instance.config.region);
        assertEquals("cdp.customer.io/v1", CustomerIoSdk.instance.config.apiHost);
    }

    @Test
    public void aSecretKeyGivesOnlyADisabledPlaceholder() throws Exception
    {
        // every host that a connection is opened to asks the proxy selector first
        List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        java.net.ProxySelector system = java.net.ProxySelector.getDefault();
        // Returning NO_PROXY keeps connections direct, so the selector only records each host it
        // is asked about.
        java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
            @Override
            public List<java.net.Proxy> select(java.net.URI uri)
            {
                asked.add(uri.getHost());
                return List.of(java.net.Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(java.net.URI uri, java.net.SocketAddress address, java.io.IOException e)
            {
            }
        });
        CustomerIoSdk sdk;
        try {
            sdk = start("sk_4f3acb77");
            sdk.track("Opened App", null);
            sdk.flush();
            // A fixed three-second wait gives any settings fetch or upload time to begin before
            // the test checks that none did.
            Thread.sleep(3000);
        } finally {
            // The system selector is restored even if start throws, so later tests are unaffected.
            java.net.ProxySelector.setDefault(system);
        }
        // the placeholder sends nothing: no settings from the region's host, no batch on flush
        assertEquals(List.of(), asked);
        assertEquals("disabled", sdk.config.apiKey);
        assertFalse(sdk.tracking.getEnabled());
        assertFalse(AppLogging.registeredModules.containsKey("DataPipelines"));
        // a public key later replaces the placeholder
        assertEquals("6c1d2e3f4a5b", start("6c1d2e3f4a5b").config.apiKey);
    }
}
