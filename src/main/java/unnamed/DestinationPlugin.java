package unnamed;

import com.segment.analytics.kotlin.core.AliasEvent;
import com.segment.analytics.kotlin.core.BaseEvent;
import com.segment.analytics.kotlin.core.GroupEvent;
import com.segment.analytics.kotlin.core.IdentifyEvent;
import com.segment.analytics.kotlin.core.ScreenEvent;
import com.segment.analytics.kotlin.core.TrackEvent;
import com.segment.analytics.kotlin.core.platform.Plugin$Type;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

/**
 * Base class for destination plugins. A new instance is enabled and has its own empty timeline of
 * Before, Enrichment and After plugins.
 */
public abstract class DestinationPlugin implements AnalyticsPlugin {
    public ScrollHost analytics;
    public final Plugin$Type type;
    public final Timeline timeline;
    public boolean enabled;

    public DestinationPlugin() {
        super();
        this.type = Plugin$Type.Destination;
        this.timeline = new Timeline();
        this.enabled = true;
    }

    // Runs the event through this destination's timeline unless the destination
    // is disabled, either locally or by a boolean under its key in the event.
    @Override
    public final BaseEvent process(BaseEvent event) {
        // Only a JSON boolean stored under this plugin's key can switch the destination off.
        JsonObject settings = event.e();
        String key = this.getPluginKey();
        LazyValue lazyKeys = LazyKeys.lazy;
        JsonElement element = (JsonElement) settings.get(key);
        BaseEvent handled = null;
        Boolean keySetting;
        if (element != null) {
            JsonPrimitive primitive;
            if (element instanceof JsonPrimitive) {
                primitive = (JsonPrimitive) element;
            } else {
                primitive = null;
            }
            // A missing key, a nested object or array, or a primitive that is not a boolean all
            // count as enabled.
            if (primitive != null) {
                keySetting = JsonPrimitives.booleanOrNull(primitive);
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

        // Steps run in a fixed order: Before, then Enrichment, then the type handler, then After.
        if (this.enabled && keyEnabled) {
            BaseEvent beforeEvent = this.timeline.apply(Plugin$Type.Before, event);
            BaseEvent enrichedEvent = this.timeline.apply(Plugin$Type.Enrichment, beforeEvent);
            // If enrichment drops the event, no handler runs and After still receives null.
            if (enrichedEvent != null) {
                if (enrichedEvent instanceof IdentifyEvent) {
                    handled = this.handleIdentify((IdentifyEvent)enrichedEvent);
                } else if (enrichedEvent instanceof TrackEvent) {
                    handled = this.handleTrack((TrackEvent)enrichedEvent);
                } else if (enrichedEvent instanceof GroupEvent) {
                    handled = this.handleGroup((GroupEvent)enrichedEvent);
                } else if (enrichedEvent instanceof ScreenEvent) {
                    handled = this.handleScreen((ScreenEvent)enrichedEvent);
                } else {
                    // An event of any other type is reported and dropped, and the After step is
                    // skipped.
                    if (!(enrichedEvent instanceof AliasEvent)) {
                        ErrorReporter.report();
                        return null;
                    }

                    handled = this.handleAlias((AliasEvent)enrichedEvent);
                }
            }

            return this.timeline.apply(Plugin$Type.After, handled);
        } else {
            return null;
        }
    }

    public abstract String getPluginKey();

    @Override
    public void shutdown() {
    }

    @Override
    public final Plugin$Type getType() {
        return this.type;
    }

    /**
     * Throws if analytics is read before it has been assigned.
     */
    @Override
    public final ScrollHost getAnalytics() {
        ScrollHost current = this.analytics;
        if (current == null) {
            StringUtils.throwUninitializedPropertyAccess("analytics");
            throw null;
        } else {
            return current;
        }
    }

    @Override
    public final void onSetup() {
    }
}
