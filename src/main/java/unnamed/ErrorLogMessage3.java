/*
 * Builds the text of one error log line, with kind choosing the template. Most kinds put a fixed
 * prefix before the exception's message, falling back to String.valueOf(error) when the message is
 * null. Kinds 4, 9 and 10 put getMessage() first with a suffix directly after it, kinds 13 and 14
 * use the exception's toString, and kinds 11, 12, 15 and 17 leave formatting to
 * ErrorText.describe.
 */
package unnamed;

import com.uxcam.screenaction.log.LogMessage;

public final class ErrorLogMessage3 implements LogMessage {
   /**
    * Template selector: 0 to 28 have their own case, and any other value, negative ones included,
    * reaches default.
    */
   public final int kind;
   public final Exception error;

   public ErrorLogMessage3(int kind, Exception error) {
      this.kind = kind;
      this.error = error;
   }

   @Override
   public String build() {
      String detail;
      switch (this.kind) {
         case 0:
            // Example: an IllegalStateException with no message gives "Manual pre-verification tag
            // could not be applied immediately: java.lang.IllegalStateException".
            detail = this.error.getMessage();
            if (detail == null) {
               detail = String.valueOf(this.error);
            }
            return "Manual pre-verification tag could not be applied immediately: " + detail;
         case 1:
            detail = this.error.getMessage();
            if (detail == null) {
               detail = String.valueOf(this.error);
            }
            return "[SERVICE_STOP] Failed to finalize debug log: " + detail;
         case 2:
            detail = this.error.getMessage();
            if (detail == null) {
               detail = String.valueOf(this.error);
            }
            return "Checkpoint failed: " + detail;
         case 3:
            detail = this.error.getMessage();
            if (detail == null) {
               detail = String.valueOf(this.error);
            }
            return "Failed to invalidate frame capture cache: " + detail;
         case 4:
            // No separator and no null fallback here: a message "boom" gives "boomVideo encoding
            // failed", and a null message gives "nullVideo encoding failed".
            return this.error.getMessage() + "Video encoding failed";
         case 5:
            detail = this.error.getMessage();
            if (detail == null) {
               detail = String.valueOf(this.error);
            }
            return "Failed to stop controller: " + detail;
         case 6:
            detail = this.error.getMessage();
            if (detail == null) {
               detail = String.valueOf(this.error);
            }
            return "Failed to initialize screen tagging: " + detail;
         case 7:
            detail = this.error.getMessage();
            if (detail == null) {
               detail = String.valueOf(this.error);
            }
            return "SessionEpoch anchor failed; projected event times will be incorrect: " + detail;
         case 8:
            detail = this.error.getMessage();
            if (detail == null) {
               detail = String.valueOf(this.error);
            }
            return "Failed to begin coordinator session: " + detail;
         case 9:
            // Same shape as kind 4: the raw message, possibly "null", directly followed by the
            // suffix.
            return this.error.getMessage() + "[UPLOAD-FLOW] Error handling data processing complete for session";
         case 10:
            return this.error.getMessage() + "[UPLOAD-FLOW] Error handling video processing complete for session";
         case 11:
            // The prefix builder is handed to ErrorText.describe, which produces the final string.
            return ErrorText.describe(this.error, new StringBuilder("Failed to close H264 writer: "));
         case 12:
            return ErrorText.describe(this.error, new StringBuilder("Failed to release MediaMetadataRetriever: "));
         case 13:
            // String concatenation uses the exception's toString, so the class name comes before
            // the message.
            return this.error + "Error forwarding window focus change to coordinator";
         case 14:
            // The prefix is followed by toString, not by getMessage.
            return "Failed to refresh the dispatched touch target: " + this.error;
         case 15:
            return ErrorText.describe(this.error, new StringBuilder("H264ToMp4Remuxer remux failed: "));
         case 16:
            detail = this.error.getMessage();
            if (detail == null) {
               detail = String.valueOf(this.error);
            }
            return "Failed to send current session screen video: " + detail;
         case 17:
            // Same prefix as kinds 22 and 27, but formatted through ErrorText.describe rather than
            // the null fallback.
            return ErrorText.describe(this.error, new StringBuilder("Failed to close video sink: "));
         case 18:
            detail = this.error.getMessage();
            if (detail == null) {
               detail = String.valueOf(this.error);
            }
            return "Failed to finish encoding: " + detail;
         case 19:
            detail = this.error.getMessage();
            if (detail == null) {
               detail = String.valueOf(this.error);
            }
            return "Failed to encode frame: " + detail;
         case 20:
            detail = this.error.getMessage();
            if (detail == null) {
               detail = String.valueOf(this.error);
            }
            return "Failed to release input surface: " + detail;
         case 21:
            detail = this.error.getMessage();
            if (detail == null) {
               detail = String.valueOf(this.error);
            }
            return "Failed to release encoder: " + detail;
         case 22:
            detail = this.error.getMessage();
            if (detail == null) {
               detail = String.valueOf(this.error);
            }
            return "Failed to close video sink: " + detail;
         case 23:
            detail = this.error.getMessage();
            if (detail == null) {
               detail = String.valueOf(this.error);
            }
            return "Failed to stop GL encoder: " + detail;
         case 24:
            detail = this.error.getMessage();
            if (detail == null) {
               detail = String.valueOf(this.error);
            }
            // Same text as kind 19; kinds 21 and 25, and kinds 22 and 27, are also pairs with
            // identical text.
            return "Failed to encode frame: " + detail;
         case 25:
            detail = this.error.getMessage();
            if (detail == null) {
               detail = String.valueOf(this.error);
            }
            return "Failed to release encoder: " + detail;
         case 26:
            detail = this.error.getMessage();
            if (detail == null) {
               detail = String.valueOf(this.error);
            }
            return "Failed to release surface: " + detail;
         case 27:
            detail = this.error.getMessage();
            if (detail == null) {
               detail = String.valueOf(this.error);
            }
            return "Failed to close video sink: " + detail;
         case 28:
            detail = this.error.getMessage();
            // Kind 28 and any unlisted kind return the bare message. When the message is null,
            // the exception's toString is used instead.
            if (detail == null) {
               detail = String.valueOf(this.error);
            }
            return detail;
         default:
            String log = this.error.getMessage();
            if (log == null) {
               log = String.valueOf(this.error);
            }
            return log;
      }
   }
}
