/*
 * Reports the player's current video size as an initialized event. It reads the raw width, height
 * and pixel ratio, widens the width by the ratio and, unless told to ignore rotation, takes the
 * rotation from the video format. It then queues the event on a buffered sink and flushes it.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;

import io.flutter.plugins.videoplayer.ExoPlayerEventListener$RotationDegrees;

import java.util.ArrayList;

public final class ExoPlayerVideoSizeTracker extends VideoPlayerListener {
    public final boolean ignoreRotation;

    public ExoPlayerVideoSizeTracker(ExoPlayer player, ConfigPair vcEventSink, boolean z) {
        super(player, vcEventSink);
        player.getClass();
        this.ignoreRotation = z;
    }

    @Override
    public void reportVideoSize() {
        PlayerInternals player = (PlayerInternals) this.player;
        player.checkThread();
        VideoDimensions videoSize = player.videoSize;
        videoSize.getClass();
        ExoPlayerEventListener$RotationDegrees rotation = ExoPlayerEventListener$RotationDegrees.ROTATE_0;
        int i = videoSize.width;
        int i2 = videoSize.height;
        // A zero dimension means the size is not known yet; the event still goes out, with the raw
        // values and no rotation.
        if (i != 0 && i2 != 0) {
            float ratio = videoSize.pixelRatio;
            if (ratio > 0.0f && ratio != 1.0f) {
                // Example: a width of 640 with a ratio of 1.5 becomes 960, and the max keeps tiny
                // results at 1 or more.
                i = Math.max(1, RoundingMath.roundToInt(i * ratio));
            }
            if (!this.ignoreRotation) {
                player.checkThread();
                MediaFormatInfo format = player.videoFormat;
                int i4 = format != null ? format.rotationDegrees : 0;
                try {
                    ExoPlayerEventListener$RotationDegrees.Companion.getClass();
                    // Degree values that fromDegrees rejects fall back to no rotation instead of
                    // failing the report.
                    rotation = RotationCompanion.fromDegrees(i4);
                } catch (IllegalArgumentException unused) {
                    rotation = ExoPlayerEventListener$RotationDegrees.ROTATE_0;
                }
            }
        }
        InitializedEvent event = new InitializedEvent(player.getPositionMs(), i, i2, rotation.getDegrees());
        BufferedEventSink eventSink = this.callbacks.sink;
        ((ArrayList) eventSink.pendingEvents).add(event);
        eventSink.flush();
    }
}
