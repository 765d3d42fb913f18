package unnamed;

import android.os.Build;

import com.segment.analytics.kotlin.core.AliasEvent;
import com.segment.analytics.kotlin.core.GroupEvent;
import com.segment.analytics.kotlin.core.IdentifyEvent;
import com.segment.analytics.kotlin.core.ScreenEvent;
import com.segment.analytics.kotlin.core.Settings;
import com.segment.analytics.kotlin.core.TrackEvent;
import com.segment.analytics.kotlin.core.platform.Plugin$UpdateType;

import java.util.List;

import kotlinx.serialization.KSerializer;

/**
 * Forwards group, screen, track, alias and identify events into the delivery pipeline's queue. It
 * is enabled only while the settings integrations contain this plugin's key.
 */
public final class DataPipelinesPlugin extends BaseDestination implements FlushablePlugin {
    public DeliveryPipeline pipeline;
    public List flushPolicies;

    @Override
    public final String getPluginKey() {
        return "Customer.io Data Pipelines";
    }

    @Override
    public final void update(Settings settings, Plugin$UpdateType type) {
        CustomerIOSettings customerSettings = null;
        kotlinx.serialization.json.JsonObject integrations = settings.integrations;
        // Recomputed on every settings update, so removing the key disables the plugin.
        this.enabled = integrations.containsKey(getPluginKey());
        LambdaAdapter update = new LambdaAdapter(10, settings, type);
        timeline.applyClosure(update);
        if (integrations.containsKey(getPluginKey())) {
            KSerializer serializerPlugin = CustomerIOSettings.Companion.serializer();
            kotlinx.serialization.json.JsonElement element =
                    (kotlinx.serialization.json.JsonElement) integrations.get(getPluginKey());
            if (element != null) {
                JsonDefaults defaults = JsonSupport.defaults;
                kotlinx.serialization.json.JsonObject jsonObj = null;
                // Only an object-valued entry is decoded. Any other JSON element leaves the
                // settings null, and the host stays unchanged.
                if (element instanceof kotlinx.serialization.json.JsonObject) {
                    jsonObj = (kotlinx.serialization.json.JsonObject) element;
                }
                if (jsonObj != null) {
                    customerSettings = (CustomerIOSettings) JsonSupport.json.decodeFromJsonElement(serializerPlugin, jsonObj);
                }
            }
            // A host from the remote settings overrides the configured one
            if (customerSettings != null) {
                String host = customerSettings.apiHost;
                if (host != null) {
                    DeliveryPipeline pipeline = this.pipeline;
                    // The pipeline is null until setup runs, so a host arriving earlier is
                    // dropped.
                    if (pipeline != null) {
                        pipeline.apiHost = host;
                    }
                }
            }
        }
    }

    @Override
    public final void setup(ScrollHost scrollHost) {
        InstanceRef instanceRef = scrollHost.runtime;
        analytics = scrollHost;
        timeline.analytics = scrollHost;
        PipelineConfiguration configuration = scrollHost.configuration;
        List userPolicies = configuration.flushPolicies;
        // Without configured policies, flush by event count and by time interval
        if (userPolicies.isEmpty()) {
            // The flush interval is in seconds. For example, 30 becomes 30000 ms.
            long intervalMillis = configuration.flushInterval * 1000L;
            FlushRule intervalRule = Build.VERSION.SDK_INT >= 35
                    ? new TimedFlushRule(intervalMillis)
                    : new LegacyTimedFlushRule(intervalMillis);
            userPolicies = ListUtils.listOf(new FlushRule[]{new CountingTrigger(configuration.flushAt), intervalRule});
        }
        this.flushPolicies = userPolicies;
        ProfileRepository flushPlugin = new ProfileRepository();
        flushPlugin.analytics = getAnalytics();
        timeline.add(flushPlugin);
        // Built after flushPolicies is assigned, because the pipeline receives that list.
        this.pipeline = new DeliveryPipeline(scrollHost, getPluginKey(), configuration.writeKey, this.flushPolicies, configuration.apiHost);
        CoroutineLaunchers.launch((SessionScope) instanceRef.scope, (WorkDispatcher) instanceRef.dispatcher, null,
                new AnchorSyncTask(scrollHost, this, null, 22), 2);
    }

    @Override
    public final void flush() {
        DeliveryPipeline pipeline = this.pipeline;
        if (pipeline != null) {
            // Flushing does not send anything directly. It puts a marker on the same queue as
            // events. Before setup there is no pipeline, so the request is ignored.
            pipeline.queue.enqueue(DeliveryPipeline.FLUSH_SIGNAL);
        }
    }

    @Override
    public final GroupEvent group(GroupEvent payload) {
        // Before setup the event is not queued. The payload is returned unchanged either way, so
        // later plugins still receive it.
        DeliveryPipeline pipeline = this.pipeline;
        if (pipeline != null) {
            pipeline.queue.enqueue(payload);
        }
        return payload;
    }

    @Override
    public final ScreenEvent screen(ScreenEvent payload) {
        DeliveryPipeline pipeline = this.pipeline;
        if (pipeline != null) {
            pipeline.queue.enqueue(payload);
        }
        return payload;
    }

    @Override
    public final TrackEvent track(TrackEvent payload) {
        DeliveryPipeline pipeline = this.pipeline;
        if (pipeline != null) {
            pipeline.queue.enqueue(payload);
        }
        return payload;
    }

    @Override
    public final AliasEvent alias(AliasEvent payload) {
        DeliveryPipeline pipeline = this.pipeline;
        if (pipeline != null) {
            pipeline.queue.enqueue(payload);
        }
        return payload;
    }

    @Override
    public final IdentifyEvent identify(IdentifyEvent payload) {
        DeliveryPipeline pipeline = this.pipeline;
        if (pipeline != null) {
            pipeline.queue.enqueue(payload);
        }
        return payload;
    }
}
