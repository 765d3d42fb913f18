/*
 * Base class for a Segment analytics destination. Subclasses supply getPluginKey and can override
 * setAnalytics, shutdown and reset. execute hands each event to process. process drops the event
 * if the destination is disabled, locally or by the event's integrations. Otherwise it runs the
 * event through the destination's own Timeline of Before and Enrichment plugins, calls the handler
 * for the event type, and then runs the After plugins on the handler's result.
 */
package unnamed;

import com.segment.analytics.kotlin.core.AliasEvent;
import com.segment.analytics.kotlin.core.Analytics;
import com.segment.analytics.kotlin.core.BaseEvent;
import com.segment.analytics.kotlin.core.GroupEvent;
import com.segment.analytics.kotlin.core.IdentifyEvent;
import com.segment.analytics.kotlin.core.ScreenEvent;
import com.segment.analytics.kotlin.core.TrackEvent;
import com.segment.analytics.kotlin.core.platform.EventPlugin;
import com.segment.analytics.kotlin.core.platform.Plugin;
import com.segment.analytics.kotlin.core.platform.Timeline;
import com.segment.analytics.kotlin.core.Settings;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public abstract class DestinationPlugin implements EventPlugin {
    public Analytics analytics;
    public final Plugin.Type type;
    public final Timeline timeline;
    /**
     * Local switch, true from construction; process returns null while it is false.
     */
    public boolean enabled;

    public DestinationPlugin() {
        super();
        this.type = Plugin.Type.Destination;
        this.timeline = new Timeline();
        this.enabled = true;
    }

    // Runs the event through this destination's timeline unless the destination
    // is disabled, either locally or by a boolean under its key in the event.
    public final BaseEvent process(BaseEvent event) {
        // Only a JSON boolean primitive stored under getPluginKey() can disable the destination.
        // For example, {"X": false} disables destination X, while a missing key, a nested object
        // or the string "off" leaves it enabled.
        JsonObject settings = event.getIntegrations();
        String key = this.getPluginKey();
        JsonElement element = settings.get(key);
        BaseEvent handled = null;
        Boolean keySetting;
        if (element != null) {
            JsonPrimitive primitive;
            if (element instanceof JsonPrimitive) {
                primitive = (JsonPrimitive) element;
            } else {
                primitive = null;
            }
            if (primitive != null) {
                keySetting = JsonElementKt.getBooleanOrNull(primitive);
            } else {
                keySetting = null;
            }
        } else {
            keySetting = null;
        }

        boolean keyEnabled;
        if (keySetting != null) {
            keyEnabled = keySetting;
        } else {
            keyEnabled = true;
        }

        if (this.enabled && keyEnabled) {
            // Either step may return null, which skips the type dispatch and leaves handled null.
            BaseEvent beforeEvent = this.timeline.applyPlugins(Plugin.Type.Before, event);
            BaseEvent enrichedEvent = this.timeline.applyPlugins(Plugin.Type.Enrichment, beforeEvent);
            if (enrichedEvent != null) {
                if (enrichedEvent instanceof IdentifyEvent) {
                    handled = this.identify((IdentifyEvent)enrichedEvent);
                } else if (enrichedEvent instanceof TrackEvent) {
                    handled = this.track((TrackEvent)enrichedEvent);
                } else if (enrichedEvent instanceof GroupEvent) {
                    handled = this.group((GroupEvent)enrichedEvent);
                } else if (enrichedEvent instanceof ScreenEvent) {
                    handled = this.screen((ScreenEvent)enrichedEvent);
                } else {
                    // An event of any other type returns null at once, without running the After
                    // plugins.
                    if (!(enrichedEvent instanceof AliasEvent)) {
                        return null;
                    }

                    handled = this.alias((AliasEvent)enrichedEvent);
                }
            }

            // The After plugins still run when enrichment produced null, and they receive null.
            return this.timeline.applyPlugins(Plugin.Type.After, handled);
        } else {
            return null;
        }
    }

    public abstract String getPluginKey();

    public void shutdown() {
    }

    @Override
    public final Plugin.Type getType() {
        return this.type;
    }

    @Override
    public final Analytics getAnalytics() {
        // setAnalytics must run first. Until then, Intrinsics throws here and the throw null line
        // is never reached.
        Analytics current = this.analytics;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("analytics");
            throw null;
        } else {
            return current;
        }
    }

    public final void onSetup() {
    }

    @Override
    public void setAnalytics(Analytics analytics) {
        this.analytics = analytics;
    }

    // Segment's timeline hands each destination its events here.
    @Override
    public final BaseEvent execute(BaseEvent event) {
        return process(event);
    }

    @Override
    public void reset() {
    }
}
