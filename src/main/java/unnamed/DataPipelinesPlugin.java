/*
 * A Segment analytics destination plugin that hands identify, track, screen, group and alias
 * events to an EventPipeline, registered under the "Customer.io Data Pipelines" key. setup must
 * run first. It stores analytics, chooses flush policies, adds a metadata enrichment plugin to
 * this plugin's own timeline, builds the pipeline and launches its start on the analytics
 * dispatcher. Until setup runs, pipeline is null, and flush and every event method pass payloads
 * through without queuing them. update switches the plugin on or off from the remote settings and
 * can replace the pipeline's API host.
 */
package unnamed;

import android.os.Build;

import com.segment.analytics.kotlin.core.AliasEvent;
import com.segment.analytics.kotlin.core.Analytics;
import com.segment.analytics.kotlin.core.Configuration;
import com.segment.analytics.kotlin.core.GroupEvent;
import com.segment.analytics.kotlin.core.IdentifyEvent;
import com.segment.analytics.kotlin.core.ScreenEvent;
import com.segment.analytics.kotlin.core.Settings;
import com.segment.analytics.kotlin.core.TrackEvent;
import com.segment.analytics.kotlin.core.platform.EventPipeline;
import com.segment.analytics.kotlin.core.platform.EventPlugin;
import com.segment.analytics.kotlin.core.platform.Plugin;
import com.segment.analytics.kotlin.core.platform.policies.CountBasedFlushPolicy;
import com.segment.analytics.kotlin.core.platform.policies.FlushPolicy;
import com.segment.analytics.kotlin.core.platform.policies.FrequencyFlushPolicy;

import java.util.List;

import io.customer.sdk.DestinationMetadataEnrichment;
import io.customer.sdk.PipelineStartTask;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.serialization.KSerializer;

public final class DataPipelinesPlugin extends DestinationPlugin implements EventPlugin {
    public EventPipeline pipeline;
    /**
     * Either the flush policies from the configuration, or the count-plus-interval default that
     * setup builds when that list is empty.
     */
    public List flushPolicies;

    @Override
    public final String getPluginKey() {
        // The same key is used to look up the remote integration settings and as the destination
        // name for the pipeline and the enrichment plugin. Changing it changes which settings
        // block is read.
        return "Customer.io Data Pipelines";
    }

    @Override
    public final void update(Settings settings, Plugin.UpdateType type) {
        CustomerIOSettings customerSettings = null;
        kotlinx.serialization.json.JsonObject integrations = settings.getIntegrations();
        // enabled depends only on whether the key is present, and the settings are passed on to
        // every plugin on this plugin's timeline.
        this.enabled = integrations.containsKey(getPluginKey());
        timeline.applyClosure(plugin -> {
            plugin.update(settings, type);
            return Unit.INSTANCE;
        });
        if (integrations.containsKey(getPluginKey())) {
            KSerializer serializerPlugin = CustomerIOSettings.Companion.serializer();
            kotlinx.serialization.json.JsonElement element =
                    integrations.get(getPluginKey());
            if (element != null) {
                kotlinx.serialization.json.JsonObject jsonObj = null;
                // An element that is not a JSON object, such as a bare string or array, leaves
                // customerSettings null, so the only change update makes is to the enabled flag.
                if (element instanceof kotlinx.serialization.json.JsonObject) {
                    jsonObj = (kotlinx.serialization.json.JsonObject) element;
                }
                if (jsonObj != null) {
                    customerSettings = (CustomerIOSettings) kotlinx.serialization.json.Json.Default.decodeFromJsonElement(serializerPlugin, jsonObj);
                }
            }
            // A host from the remote settings overrides the configured one
            if (customerSettings != null) {
                String host = customerSettings.apiHost;
                // If the decoded settings have no apiHost, or update runs before setup has created
                // the pipeline, the configured host stays in effect.
                if (host != null) {
                    EventPipeline pipeline = this.pipeline;
                    if (pipeline != null) {
                        pipeline.setApiHost(host);
                    }
                }
            }
        }
    }

    @Override
    public final void setup(Analytics analytics) {
        this.analytics = analytics;
        timeline.analytics = analytics;
        Configuration configuration = analytics.getConfiguration();
        List userPolicies = configuration.getFlushPolicies();
        // Without configured policies, flush by event count and by time interval
        if (userPolicies.isEmpty()) {
            // The configured interval is in seconds. For example, 30 becomes 30000 milliseconds.
            long intervalMillis = configuration.getFlushInterval() * 1000L;
            // Both branches of the SDK check build the same FrequencyFlushPolicy, so the result
            // does not depend on the API level.
            FlushPolicy intervalRule = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM
                    ? new FrequencyFlushPolicy(intervalMillis)
                    : new FrequencyFlushPolicy(intervalMillis);
            // The default list puts the count policy, using flushAt from the configuration, before
            // the interval policy.
            userPolicies = CollectionsKt.listOf(new FlushPolicy[]{new CountBasedFlushPolicy(configuration.getFlushAt()), intervalRule});
        }
        // A non-empty configured list is used as given, with no defaults added to it.
        this.flushPolicies = userPolicies;
        DestinationMetadataEnrichment enrichmentPlugin = new DestinationMetadataEnrichment(getPluginKey());
        enrichmentPlugin.setAnalytics(getAnalytics());
        timeline.add(enrichmentPlugin);
        // flushPolicies must be set before this line because the pipeline takes that list. The
        // host passed here may later be replaced through update.
        this.pipeline = new EventPipeline(analytics, getPluginKey(), configuration.getWriteKey(), this.flushPolicies, configuration.getApiHost());
        // The start task runs as a coroutine on the analytics scope, so setup returns before the
        // pipeline has actually started.
        BuildersKt.launch(analytics.getAnalyticsScope(), analytics.getAnalyticsDispatcher(), CoroutineStart.DEFAULT,
                new PipelineStartTask(this.pipeline));
    }

    @Override
    public final void flush() {
        EventPipeline pipeline = this.pipeline;
        if (pipeline != null) {
            pipeline.flush();
        }
    }

    @Override
    public final GroupEvent group(GroupEvent payload) {
        EventPipeline pipeline = this.pipeline;
        if (pipeline != null) {
            pipeline.put(payload);
        }
        return payload;
    }

    @Override
    public final ScreenEvent screen(ScreenEvent payload) {
        EventPipeline pipeline = this.pipeline;
        if (pipeline != null) {
            pipeline.put(payload);
        }
        return payload;
    }

    @Override
    public final TrackEvent track(TrackEvent payload) {
        EventPipeline pipeline = this.pipeline;
        if (pipeline != null) {
            pipeline.put(payload);
        }
        return payload;
    }

    @Override
    public final AliasEvent alias(AliasEvent payload) {
        EventPipeline pipeline = this.pipeline;
        if (pipeline != null) {
            pipeline.put(payload);
        }
        return payload;
    }

    @Override
    public final IdentifyEvent identify(IdentifyEvent payload) {
        EventPipeline pipeline = this.pipeline;
        if (pipeline != null) {
            pipeline.put(payload);
        }
        return payload;
    }
}
