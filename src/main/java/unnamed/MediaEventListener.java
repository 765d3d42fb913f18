/*
 * Callback interface for playback events; most events receive the timeline they concern plus
 * times, ids or format data. Implementations override only the events they need.
 */
package unnamed;

/**
 * A listener for playback events.
 *
 * <p>Every method has an empty default implementation.
 */
public interface MediaEventListener {

    default void onRepeatModeChanged(SourceTimeline mediaSource, int repeatMode) {}

    default void onTracksChanged(SourceTimeline mediaSource) {}

    default void onSeekStarted(SourceTimeline mediaSource) {}

    default void onBandwidthEstimate(SourceTimeline mediaSource, long startTime, long endTime) {}

    default void onTimingUpdate(SourceTimeline mediaSource, long first, long second) {}

    default void onPositionUpdate(SourceTimeline mediaSource, long bitrate) {}

    /**
     * The only event that receives no timeline, just the error.
     */
    default void onPlayerError(PlaybackError e) {}

    default void onDecoderInitialized(
        SourceTimeline newT, long playbackSpeed, FormatInfo newFormat) {}

    default void onDecoderInputFormatChanged(
        SourceTimeline decoder, long playbackSpeed, FormatInfo playbackSpeed2) {}

    default void onVideoSizeChanged(SourceTimeline timeline, long codecName, int initializedTimestampMs, int initializationDurationMs) {}

    default void onIsPlayingChanged(SourceTimeline mediaSource) {}

    /**
     * Load failures and completions both carry a mediaPeriodId alongside their timeline.
     */
    default void onLoadError(
            SourceTimeline mediaSource,
            long mediaPeriodId,
            LoadErrorInfo error) {
    }

    default void onLoadCompleted(
            SourceTimeline mediaSource,
            long mediaPeriodId,
            FrameMetadata mediaLoadData) {
    }
}
