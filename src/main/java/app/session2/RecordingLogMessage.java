/*
 * Maps a numeric id to a fixed log text only when build is called, so creating a message stores
 * just one int. Ids 0 to 28 each select one text, covering video encoding, session cancelling,
 * batch upload, window callback setup and similar cases.
 */
package app.session2;

import com.uxcam.screenaction.log.LogMessage;

/**
 * {@link LogMessage} that picks a fixed message by its id.
 */
public final class RecordingLogMessage implements LogMessage {
  /**
   * Set once by the creator; it selects the text in build and never changes afterwards.
   */
  public final int messageId;

  /**
   * No range check is done here; an id outside 0 to 28 is accepted and only affects which text
   * build returns.
   */
  public RecordingLogMessage(int messageId) { this.messageId = messageId; }

  @Override
  public String build() {
    // Cases 0 to 28 return literals; only the default branch joins two strings, so it builds a new
    // string on each call.
    return switch (messageId) {
      case 0 -> "Dropping frame after terminal stop anchor";
      case 1 -> "Failed to finalize video sink";
      case 2 -> "Failed to unlock canvas after render error";
      case 3 -> "Dropping encoded sample with no queued presentation timestamp";
      case 4 -> "Failed to Cancel Session";
      case 5 -> "Successfully Cancelled Session";
      case 6 -> "cancel session deleted from preference";
      case 7 -> "Muxer is null, discarding sample";
      case 8 -> "Muxer is null during format change, skipping";
      case 9 -> "[BATCH-UPLOAD] Cannot re-verify: no application context";
      case 10 -> "[BATCH-UPLOAD] Cannot re-verify: no app key";
      case 11 -> "[BATCH-UPLOAD] Unable to decrement offline counter: context null";
      case 12 -> "[BATCH-UPLOAD] Batch upload already in progress, skipping duplicate request";
      case 13 -> "[BATCH-UPLOAD] Starting batch processing";
      case 14 -> "[BATCH-UPLOAD] Sorted sessions by recency (most recent first)";
      case 15 -> "[BATCH-UPLOAD] Batch processing complete";
      case 16 -> "uxcam_push_notificationUXCamData is not available so this intent will be ignored.";
      case 17 -> "RootViewsFinder: Unable to resolve global WindowManager";
      case 18 -> "Error stopping scheduler during release";
      case 19 -> "Failed to create QueueBackedFrameSource, falling back to BitmapFrameSource";
      case 20 -> "Video encoding failed after successful preparation, marking as no video";
      case 21 -> "Error stopping encoder during release";
      case 22 -> "Error releasing encoder";
      case 23 -> "[VIDEO_CONFIG] Using legacy SettingsData-based config (no SessionContext or VideoConfig)";
      case 24 -> "Pipeline components not available, falling back to BitmapFrameSource";
      case 25 -> "CRITICAL: UXWindowCallback has null UXCamActivityData despite phase gating. This indicates initialization ordering bug.";
      case 26 -> "CRITICAL: UXCamActivityData is null from repository during window callback install. Sequencing bug.";
      case 27 -> "Installed UXWindowCallback for Window with valid activity data and ready detectors";
      case 28 -> "Gesture detectors not yet initialized - deferring window callback install. Will retry on next screen setup.";
      // Any other id, whether negative such as -1 or above 28 such as 29, ends here with the same
      // joined text.
      default -> "z4".concat("we have entered in the interceptor. ");
    };
  }
}
