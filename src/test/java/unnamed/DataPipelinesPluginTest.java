/*
 * Tests the two ways a destination plugin turns itself off: an entry in a single event's
 * integrations, and the settings given to update. Each test builds a new plugin and feeds it track
 * events from the event helper, so no state carries over between tests. When process returns the
 * same instance, the event passed through unchanged; when it returns null, the event was dropped.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.segment.analytics.kotlin.core.Settings;
import com.segment.analytics.kotlin.core.TrackEvent;
import com.segment.analytics.kotlin.core.platform.Plugin;

import org.junit.Test;

import java.util.Map;

import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;

public class DataPipelinesPluginTest
{
    /**
     * The name looked up in an event's integrations object and in the first object handed to
     * Settings.
     */
    private static final String KEY = "Customer.io Data Pipelines";
    private static final JsonObject EMPTY = new JsonObject(Map.of());

    /**
     * Builds a track event with empty properties and the given integrations; the event name plays
     * no part in the checks.
     */
    private static TrackEvent event(JsonObject integrations)
    {
        TrackEvent event = new TrackEvent(EMPTY, "Booked Trip");
        event.setIntegrations(integrations);
        return event;
    }

    @Test
    public void anEventPassesUnlessItTurnsThisDestinationOffWithABoolean()
    {
        DataPipelinesPlugin plugin = new DataPipelinesPlugin();
        TrackEvent plain = event(EMPTY);
        assertSame(plain, plugin.process(plain));
        assertNull(plugin.process(event(new JsonObject(Map.of(KEY, JsonElementKt.JsonPrimitive(false))))));
        // only a boolean counts: other text or an object under the key leaves it on
        TrackEvent text = event(new JsonObject(Map.of(KEY, JsonElementKt.JsonPrimitive("off"))));
        assertSame(text, plugin.process(text));
        TrackEvent object = event(new JsonObject(Map.of(KEY, EMPTY)));
        assertSame(object, plugin.process(object));
    }

    @Test
    public void settingsWithoutTheDestinationTurnItOff()
    {
        DataPipelinesPlugin plugin = new DataPipelinesPlugin();
        // All six objects are empty, so the settings have no entry under KEY and the destination
        // turns off.
        plugin.update(new Settings(EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY), Plugin.UpdateType.Refresh);
        assertFalse(plugin.enabled);
        assertNull(plugin.process(event(EMPTY)));
        // a host arriving before setup is dropped, and the destination is on again
        JsonObject destination = new JsonObject(Map.of("apiKey", JsonElementKt.JsonPrimitive("k"), "apiHost", JsonElementKt.JsonPrimitive("localhost:1/v1")));
        // Only this second update carries an entry under KEY. It turns the destination back on,
        // while pipeline stays null because this test never sets the plugin up.
        plugin.update(new Settings(new JsonObject(Map.of(KEY, destination)), EMPTY, EMPTY, EMPTY, EMPTY, EMPTY), Plugin.UpdateType.Refresh);
        assertTrue(plugin.enabled);
        assertNull(plugin.pipeline);
    }
}
