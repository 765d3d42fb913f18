/*
 * Reports that playback is ready, using the player's current video format. It derives a display
 * width from the pixel aspect ratio and arranges width, height and rotation for the event. It then
 * queues an InitializedEvent with the duration on the buffered sink and flushes it. When there is
 * no video format it logs an error and sends nothing.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;

import io.flutter.plugins.videoplayer.ExoPlayerEventListener$RotationDegrees;

import java.util.ArrayList;

public final class InitializedEventSender extends PlayerEventListenerBase {
    @Override
    public final void sendInitialized() {
        PlayerCore player = (PlayerCore) this.exoPlayer;
        player.verifyThread();
        VideoTrackFormat format = player.videoFormat;
        if (format != null) {
            int rotationDegrees = format.rotationDegrees;
            ExoPlayerEventListener$RotationDegrees rotation = RotationLookup.fromDegrees(rotationDegrees);
            int width = format.width;
            int height = format.height;
            float pixelRatio = format.pixelAspectRatio;
            // Width is scaled only for a valid, non-square pixel ratio, and Math.max keeps it at
            // least 1 after rounding; e.g. 640 wide at ratio 1.5 becomes 960.
            if (width > 0 && pixelRatio > 0.0f && pixelRatio != 1.0f) {
                width = Math.max(1, CioLogger.roundToInt(width * pixelRatio));
            }
            // The event below takes (height, width): unrotated video is swapped back to width by height,
            // quarter-turned video keeps its sides exchanged and needs no further rotation.
            if (rotation != ExoPlayerEventListener$RotationDegrees.ROTATE_90
                    && rotation != ExoPlayerEventListener$RotationDegrees.ROTATE_270) {
                int swap = height;
                height = width;
                width = swap;
            } else {
                // A 1920 by 1080 frame rotated 90 reaches the event as (1080, 1920) with 0
                // degrees, while unrotated it arrives as (1920, 1080) with 0 degrees.
                rotation = ExoPlayerEventListener$RotationDegrees.ROTATE_0;
            }
            long duration = player.getDuration();
            int degrees = rotation.getDegrees();
            BufferedEventSink eventSink = events.eventSink;
            InitializedEvent event = new InitializedEvent(duration, height, width, degrees);
            ArrayList arrayList = (ArrayList) eventSink.pendingEvents;
            // The event is added to the pending list before flush, so that flush delivers it.
            arrayList.add(event);
            eventSink.flush();
            return;
        }
        SdkLogMessage.logError("sendInitialized called with no video playing");
    }

    public InitializedEventSender(ExoPlayer exoPlayer, ConfigPair configPair) {
        super(exoPlayer, configPair);
    }
}
