/*
 * Sets up one numbered RTSP track loader. It makes a named loader thread, a SampleStore on the
 * owner's file sink that carries the owner's media metadata, and a PeriodLoader that writes into
 * that store.
 */
package unnamed;

public final class RtspLoaderWrapper {

    public final RtspMediaPeriod owner;
    public final PlatformBridge loaderThread;
    public boolean loadingStarted;
    public final PeriodLoader periodLoader;
    public final SampleStore loaderWrapper;
    public boolean cancelled;

    public RtspLoaderWrapper(RtspMediaPeriod owner, RtspTrack url, int i, LoaderCallback callback) {
        super();
        this.owner = owner;
        this.loaderThread = new PlatformBridge(MessageFormatter.numbered(i, "ExoPlayer:RtspMediaPeriod:RtspLoaderWrapper "));
        FileSink fileSink = owner.fileSink;
        this.loaderWrapper = new SampleStore(fileSink, null, null);
        this.periodLoader = new PeriodLoader(owner, url, i, this.loaderWrapper, callback);
        SampleStore loaderWrapper = this.loaderWrapper;
        loaderWrapper.metadata = owner.mediaMetadata;
    }

    public final void cancel() {
        // The cancelled flag makes repeated cancel calls do nothing, so onCanceled reaches the
        // owner at most once per wrapper.
        if (!this.cancelled) {
            this.periodLoader.task.canceled = true;
            this.cancelled = true;
            this.owner.onCanceled();
        }
    }
}
