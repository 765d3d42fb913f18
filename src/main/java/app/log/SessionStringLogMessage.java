/*
 * Builds a log line from one string value and an integer type code. Codes 0 to 5 hand the value to
 * UXCam static methods, one method per code. Code 7 returns the value unchanged. The other codes
 * combine the value with fixed text: most through StringUtil.concat, and codes 14 to 16 through a
 * StringBuilder.
 */
package app.log;

import text.StringUtil;

import com.uxcam.UXCam;
import com.uxcam.screenaction.log.LogMessage;

public final class SessionStringLogMessage implements LogMessage {
  public final String value;
  /**
   * Codes 0 to 28 have their own cases. Every other value, negative ones included, gets the
   * default crash-handling text.
   */
  public final int type;

  public SessionStringLogMessage(String value, int type) {
    this.type = type;
    this.value = value;
  }

  @Override
  public final String build() {
    switch (type) {
      case 0:
        // The text for codes 0 to 5 is whatever the matching UXCam method returns. No fixed text
        // is added here.
        return UXCam.j(value);
      case 1:
        return UXCam.h(value);
      case 2:
        return UXCam.f(value);
      case 3:
        return UXCam.n(value);
      case 4:
        return UXCam.c(value);
      case 5:
        return UXCam.H(value);
      case 6:
        return StringUtil.concat("[SERVICE_STOP] Debug log finalized for session: ", this.value);
      case 7:
        // No text is added, so the caller's string is logged exactly as given.
        return this.value;
      case 8:
        return StringUtil.concat("[CRASH-RECOVERY] Encrypted file missing after recovery for session: ", this.value);
      case 9:
        return StringUtil.concat("Occlusion has been set on ", this.value);
      case 10:
        return StringUtil.concat("Event loss detected: ", this.value);
      case 11:
        return StringUtil.concat("[OFFLINE-SESSION] Created offline session state: ", this.value);
      case 12:
        return StringUtil.concat("Video path is null for session: ", this.value);
      case 13:
        return StringUtil.concat("Video directory does not exist or is not a directory: ", this.value);
      case 14:
        {
          // Here the value sits in the middle of the text. For example, value "abc" gives
          // "[UPLOAD-FLOW] Session local=abc already cleaned up, skipping duplicate cleanup".
          StringBuilder sb = new StringBuilder();
          sb.append("[UPLOAD-FLOW] Session local=");
          sb.append(this.value);
          sb.append(" already cleaned up, skipping duplicate cleanup");
          return sb.toString();
        }
      case 15:
        {
          StringBuilder sb = new StringBuilder();
          // Types 15 and 16 both put the value before the same fixed phrase, so they give
          // identical text.
          sb.append(this.value);
          sb.append(" Unable to decrement offline counter: context null");
          return sb.toString();
        }
      case 16:
        {
          StringBuilder sb = new StringBuilder();
          sb.append(this.value);
          sb.append(" Unable to decrement offline counter: context null");
          return sb.toString();
        }
      case 17:
        return StringUtil.concat("Deleted session folder with no uploadable files ", this.value);
      case 18:
        return StringUtil.concat("Deleted empty session folder ", this.value);
      case 19:
        return StringUtil.concat("[SESSION-RECOVERY] Cancelling journaled session without a recoverable data file: ", this.value);
      case 20:
        return StringUtil.concat("[SESSION-RECOVERY] Journaled session needs re-verification: ", this.value);
      case 21:
        return StringUtil.concat("[BATCH-UPLOAD] Cleaning cancelled session: ", this.value);
      case 22:
        // Type 25 uses this same registry-skip text, so the two codes look alike in the output.
        return StringUtil.concat("[UPLOAD-FLOW] Skipping cancelled session (registry): ", this.value);
      case 23:
        return StringUtil.concat("Failed to create state for recovered orphan session: ", this.value);
      case 24:
        return StringUtil.concat("Recovered orphan session: ", this.value);
      case 25:
        return StringUtil.concat("[UPLOAD-FLOW] Skipping cancelled session (registry): ", this.value);
      case 26:
        // This text says the journal is cleared and the session is left to orphan recovery. The
        // code here only formats that text.
        return StringUtil.concat("[SESSION-RECOVERY] Could not create state for journaled session, clearing journal and deferring to orphan recovery: ", this.value);
      case 27:
        return StringUtil.concat("[VIDEO-RECOVERY] Skipping auto-encryption for non-MP4 video file: ", this.value);
      case 28:
        return StringUtil.concat("[SESSION-RECOVERY] Skipping cancelled journaled session: ", this.value);
      default:
        // Codes above 28 and negative codes also land here.
        return StringUtil.concat("[SESSION-RECOVERY] Ignoring crash data because crash handling is disabled: ", this.value);
    }
  }
}
