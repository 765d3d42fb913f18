// Stand-in for the Customer.io SDK's metadata enrichment of its destination (not served): marks each
// event that the destination sends with the destinations the device bundles (this one) and those
// the settings name besides it, which the server then serves itself.
package io.customer.sdk;

import com.segment.analytics.kotlin.core.Analytics;
import com.segment.analytics.kotlin.core.BaseEvent;
import com.segment.analytics.kotlin.core.DestinationMetadata;
import com.segment.analytics.kotlin.core.Settings;
import com.segment.analytics.kotlin.core.platform.Plugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DestinationMetadataEnrichment implements Plugin {
    private final String destinationKey;
    private Analytics analytics;
    private List<String> unbundled = Collections.emptyList();

    public DestinationMetadataEnrichment(String destinationKey) {
        this.destinationKey = destinationKey;
    }

    @Override
    public Type getType() {
        return Type.Enrichment;
    }

    @Override
    public Analytics getAnalytics() {
        return analytics;
    }

    @Override
    public void setAnalytics(Analytics analytics) {
        this.analytics = analytics;
    }

    @Override
    public void setup(Analytics analytics) {
        this.analytics = analytics;
    }

    @Override
    public void update(Settings settings, UpdateType type) {
        List<String> others = new ArrayList<>(settings.getIntegrations().keySet());
        others.remove(destinationKey);
        unbundled = others;
    }

    @Override
    public BaseEvent execute(BaseEvent event) {
        event.set_metadata(new DestinationMetadata(Collections.singletonList(destinationKey), unbundled, Collections.emptyList()));
        return event;
    }
}
