/*
 * Turns an exception and an integer type code into one line of error text for the logging
 * interface. build switches on the code. Most codes put a fixed prefix before the exception's
 * message and fall back to toString when the message is null. Codes 8, 10, 11, 15 and 19 hand the
 * prefixed builder to ErrorText.describe. Codes 4, 12 and 13 put the message first and the fixed
 * text after it. Codes 18, 27, 28 and the default return the message alone.
 */
package app.log;

import com.uxcam.screenaction.log.LogMessage;

public final class ErrorLogMessage implements LogMessage {
  /**
   * Every branch other than the ErrorText.describe ones calls getMessage on this field directly,
   * so those branches need it to be non-null.
   */
  public final Exception exception;
  /**
   * Codes 0 to 28 have their own cases. Any other value, including negative ones, takes the
   * default branch.
   */
  public final int type;

  public ErrorLogMessage(int type, Exception exception) {
    this.type = type;
    this.exception = exception;
  }

  @Override
  public final String build() {
    // Example: type 3 with an exception whose message is "timeout" gives "Failed to stop
    // controller: timeout". With a null message, Throwable.toString is used instead, which gives
    // the class name.
    switch (type) {
      case 0: {
        StringBuilder sb = new StringBuilder();
        sb.append("Manual pre-verification tag could not be applied immediately: ");
        Throwable t = this.exception;
        // The null check keeps the literal text "null" out of the line when an exception carries
        // no message, and toString at least names the exception's class.
        sb.append(t.getMessage() != null ? t.getMessage() : t.toString());
        return sb.toString();
      }
      case 1: {
        StringBuilder sb = new StringBuilder();
        sb.append("Failed to begin coordinator session: ");
        Throwable t = this.exception;
        sb.append(t.getMessage() != null ? t.getMessage() : t.toString());
        return sb.toString();
      }
      case 2: {
        StringBuilder sb = new StringBuilder();
        sb.append("Failed to invalidate frame capture cache: ");
        Throwable t = this.exception;
        sb.append(t.getMessage() != null ? t.getMessage() : t.toString());
        return sb.toString();
      }
      case 3: {
        StringBuilder sb = new StringBuilder();
        sb.append("Failed to stop controller: ");
        Throwable t = this.exception;
        sb.append(t.getMessage() != null ? t.getMessage() : t.toString());
        return sb.toString();
      }
      case 4:
        // Here the message comes first and the fixed text is appended right after it, with no
        // separator. There is no toString fallback, so string concatenation writes a null message
        // as "null".
        return this.exception.getMessage() + "Video encoding failed";
      case 5: {
        StringBuilder sb = new StringBuilder();
        sb.append("Failed to initialize screen tagging: ");
        Throwable t = this.exception;
        sb.append(t.getMessage() != null ? t.getMessage() : t.toString());
        return sb.toString();
      }
      case 6: {
        StringBuilder sb = new StringBuilder();
        sb.append("[SERVICE_STOP] Failed to finalize debug log: ");
        Throwable t = this.exception;
        sb.append(t.getMessage() != null ? t.getMessage() : t.toString());
        return sb.toString();
      }
      case 7: {
        StringBuilder sb = new StringBuilder();
        sb.append("SessionEpoch anchor failed; projected event times will be incorrect: ");
        Throwable t = this.exception;
        sb.append(t.getMessage() != null ? t.getMessage() : t.toString());
        return sb.toString();
      }
      case 8: {
        StringBuilder sb = new StringBuilder();
        sb.append("Error checking gesture occlusion: ");
        // Types 8, 10, 11, 15 and 19 pass the exception and the prefixed builder to ErrorText.describe and
        // return its result as is.
        return unnamed.ErrorText.describe(this.exception, sb);
      }
      // Same layout as type 0, with only the prefix changed.
      case 9: {
        StringBuilder sb = new StringBuilder();
        sb.append("Failed to register gesture: ");
        Throwable t = this.exception;
        sb.append(t.getMessage() != null ? t.getMessage() : t.toString());
        return sb.toString();
      }
      case 10: {
        StringBuilder sb = new StringBuilder();
        // This prefix goes to ErrorText.describe like type 8, so the final text is whatever
        // describe returns.
        sb.append("Failed to close H264 writer: ");
        return unnamed.ErrorText.describe(this.exception, sb);
      }
      case 11:
        // The prefix is passed through the StringBuilder constructor rather than append, which
        // leaves the same builder content as the other describe cases.
        return unnamed.ErrorText.describe(this.exception,
            new StringBuilder("Failed to release MediaMetadataRetriever: "));
      case 12:
        // Types 12 and 13 use the message-first layout of type 4. They differ only in which
        // processing stage the text names.
        return this.exception.getMessage() + "[UPLOAD-FLOW] Error handling data processing complete for session";
      case 13:
        return this.exception.getMessage() + "[UPLOAD-FLOW] Error handling video processing complete for session";
      case 14: {
        StringBuilder sb = new StringBuilder();
        sb.append("Error in activity cleanup: ");
        Throwable t = this.exception;
        sb.append(t.getMessage() != null ? t.getMessage() : t.toString());
        return sb.toString();
      }
      case 15: {
        StringBuilder sb = new StringBuilder();
        // Handed to ErrorText.describe, like types 8, 10, 11 and 19.
        sb.append("H264ToMp4Remuxer remux failed: ");
        return unnamed.ErrorText.describe(this.exception, sb);
      }
      case 16: {
        StringBuilder sb = new StringBuilder();
        sb.append("Failed to send current session screen video: ");
        Throwable t = this.exception;
        sb.append(t.getMessage() != null ? t.getMessage() : t.toString());
        return sb.toString();
      }
      case 17: {
        StringBuilder sb = new StringBuilder();
        sb.append("Failed to encode frame: ");
        Throwable t = this.exception;
        sb.append(t.getMessage() != null ? t.getMessage() : t.toString());
        return sb.toString();
      }
      case 18: {
        // Types 18, 27, 28 and the default return the bare message, or toString when the message
        // is null, as the prefixed cases do.
        return this.exception.getMessage() != null ? this.exception.getMessage() : this.exception.toString();
      }
      case 19:
        // This uses the same prefix as type 24, but type 19 goes through ErrorText.describe while
        // type 24 builds its text inline.
        return unnamed.ErrorText.describe(this.exception,
            new StringBuilder("Failed to close video sink: "));
      case 20: {
        StringBuilder sb = new StringBuilder();
        sb.append("Failed to finish encoding: ");
        Throwable t = this.exception;
        sb.append(t.getMessage() != null ? t.getMessage() : t.toString());
        return sb.toString();
      }
      case 21: {
        StringBuilder sb = new StringBuilder();
        // Type 21 gives exactly the same text as type 17, so these two codes look alike in the
        // output.
        sb.append("Failed to encode frame: ");
        Throwable t = this.exception;
        sb.append(t.getMessage() != null ? t.getMessage() : t.toString());
        return sb.toString();
      }
      case 22: {
        StringBuilder sb = new StringBuilder();
        sb.append("Failed to release input surface: ");
        Throwable t = this.exception;
        sb.append(t.getMessage() != null ? t.getMessage() : t.toString());
        return sb.toString();
      }
      case 23: {
        StringBuilder sb = new StringBuilder();
        sb.append("Failed to release encoder: ");
        Throwable t = this.exception;
        sb.append(t.getMessage() != null ? t.getMessage() : t.toString());
        return sb.toString();
      }
      case 24: {
        StringBuilder sb = new StringBuilder();
        sb.append("Failed to close video sink: ");
        Throwable t = this.exception;
        sb.append(t.getMessage() != null ? t.getMessage() : t.toString());
        return sb.toString();
      }
      case 25: {
        StringBuilder sb = new StringBuilder();
        sb.append("Failed to prepare GL encoder: ");
        Throwable t = this.exception;
        sb.append(t.getMessage() != null ? t.getMessage() : t.toString());
        return sb.toString();
      }
      case 26: {
        StringBuilder sb = new StringBuilder();
        sb.append("Failed to stop GL encoder: ");
        Throwable t = this.exception;
        sb.append(t.getMessage() != null ? t.getMessage() : t.toString());
        return sb.toString();
      }
      case 27: {
        // Same as type 18: no prefix, just the message or toString.
        return this.exception.getMessage() != null ? this.exception.getMessage() : this.exception.toString();
      }
      case 28: {
        return this.exception.getMessage() != null ? this.exception.getMessage() : this.exception.toString();
      }
      // Any code outside 0 to 28 ends up here, so an unknown type still gives the bare message
      // instead of throwing.
      default: {
        return this.exception.getMessage() != null ? this.exception.getMessage() : this.exception.toString();
      }
    }
  }
}
