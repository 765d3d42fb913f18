// Stand-in for the Customer.io SDK's task that DataPipelinesPlugin launches once set up (not served):
// it starts the plugin's event pipeline, which then batches and uploads what it is given.
package io.customer.sdk;

import com.segment.analytics.kotlin.core.platform.EventPipeline;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PipelineStartTask implements Function2<Object, Object, Object> {
    private final EventPipeline pipeline;

    public PipelineStartTask(EventPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        if (!pipeline.getRunning()) {
            pipeline.start();
        }
        return Unit.INSTANCE;
    }
}
