/*
 * Checks the application lifecycle events the SDK sends. A first start with no stored version
 * yields Installed, Opened and Foregrounded, and stored older version and build values yield
 * Updated. Stopping and restarting the only activity yields Backgrounded, Foregrounded and an
 * Opened from background. Each test initializes the SDK against a local CDP server, waits in
 * received until enough "Application ..." events have arrived, and compares them sorted because
 * upload order is not fixed. The @After shuts tracking down and clears the singleton and module
 * registry so that the next test can initialize again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.segment.analytics.kotlin.core.Storage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import io.customer.sdk.AppLogging;
import io.customer.sdk.CustomerIoSdk;
import io.customer.server.CdpApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTrackerTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private final CdpApiServer server = new CdpApiServer();
    private String host;

    @Before
    public void startServer() throws Exception
    {
        // start returns the host that the SDK is pointed at through both customHost and
        // customCdnHost.
        host = server.start();
        // The server accepts only these write keys, and each test uses its own.
        server.writeKeys.add("1a2b3c4d");
        server.writeKeys.add("2b3c4d5e");
    }

    @After
    public void stop()
    {
        CustomerIoSdk.instance.tracking.shutdown();
        // Clearing the static instance and the registered modules lets the next start build a
        // fresh SDK.
        CustomerIoSdk.instance = null;
        AppLogging.registeredModules.clear();
        server.stop();
    }

    private void start(String key)
    {
        CustomerIOInitializer builder = new CustomerIOInitializer(app, key);
        builder.customHost = host;
        builder.customCdnHost = host;
        builder.initializeSdk();
    }

    /** The lifecycle events that reached the API, once there are {@code count} (name and properties, sorted). */
    private List<String> received(int count) throws Exception
    {
        List<String> events = lifecycleEvents();
        // Segment uploads on threads of its own: flush until they came (each request wakes this)
        for (long end = System.currentTimeMillis() + 120000; events.size() < count && System.currentTimeMillis() < end; events = lifecycleEvents()) {
            CustomerIoSdk.instance.flush();
            server.awaitRequest(1000);
        }
        // The TreeSet sorts the events and drops duplicates, so an event received twice counts
        // once.
        return List.copyOf(new TreeSet<>(events));
    }

    private List<String> lifecycleEvents()
    {
        synchronized (server.received) {
            // Reads under the list's lock because the server appends from its own threads; the
            // properties appear through JSONObject's string form.
            return server.received.stream().filter(e -> e.optString("event").startsWith("Application "))
                    .map(e -> e.optString("event") + " " + e.optJSONObject("properties")).collect(Collectors.toList());
        }
    }

    @Test
    public void aFirstStartIsAnInstallAndTheLastScreenLeavingIsABackgrounding() throws Exception
    {
        start("1a2b3c4d");
        assertEquals(List.of("Application Foregrounded {}", "Application Installed {\"version\":\"4.0.74\",\"build\":\"4000074\"}",
                "Application Opened {\"version\":\"4.0.74\",\"build\":\"4000074\",\"from_background\":false}"), received(3));
        // Dropping the start events leaves only the transitions caused below.
        server.received.clear();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // Pausing and stopping the only activity backgrounds the app, and restart through resume
        // brings it back.
        screen.pause().stop();
        screen.restart().start().resume();
        assertEquals(List.of("Application Backgrounded {}", "Application Foregrounded {}", "Application Opened {\"from_background\":true}"), received(3));
    }

    @Test
    public void anotherStoredBuildIsAnUpdate() throws Exception
    {
        // Seeds this write key's preferences file with an older version and build, so the start
        // sees a previous install.
        app.getSharedPreferences("analytics-android-2b3c4d5e", 0).edit()
                .putString(Storage.Constants.AppVersion.getRawVal(), "4.0.70")
                .putString(Storage.Constants.AppBuild.getRawVal(), "4000070").commit();
        start("2b3c4d5e");
        // In sorted order the Updated event comes third, after Foregrounded and Opened, hence
        // index 2.
        assertEquals("Application Updated {\"version\":\"4.0.74\",\"build\":\"4000074\",\"previous_version\":\"4.0.70\",\"previous_build\":\"4000070\"}",
                received(3).get(2));
    }
}
