/*
 * Holder that gives HubViewModelBase an upstream source, a buffer and a boxed Integer maxSize,
 * which the overrides return as stored; the downstream sink has no override here and is reachable
 * only through its public field.
 */
package unnamed;

public final class PipelineStage extends HubViewModelBase {
    public final UpstreamSource upstream;
    public final DownstreamSink downstream;
    public final StageBuffer buffer;
    public final Integer maxSize;

    public PipelineStage(UpstreamSource upstream, DownstreamSink downstream, StageBuffer buffer, Integer maxSize) {
        this.upstream = upstream;
        this.downstream = downstream;
        this.buffer = buffer;
        this.maxSize = maxSize;
    }

    @Override
    public final StageBuffer getBuffer() {
        return this.buffer;
    }

    @Override
    public final Integer getMaxSize() {
        return this.maxSize;
    }

    @Override
    public final AbstractActiveFlag getUpstream() {
        return this.upstream;
    }
}
