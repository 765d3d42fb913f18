package app.session2;

public abstract class FullBox extends BaseTaskState {
    /**
     * SyncSampleBox and ChunkOffsetBox write flags masked to the low 24 bits.
     */
    public int flags;

    public FullBox(FrameConfig frameConfig) {
        super(frameConfig);
    }
}
