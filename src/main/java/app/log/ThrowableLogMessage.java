/*
 * Formats a throwable as log text chosen by a type code. Codes 0 to 2 use UXCam static methods.
 * Codes 3 and 4 put a fixed prefix before the message. Codes 5 and up put the throwable, or its
 * message, before a fixed phrase.
 */
package app.log;

import com.uxcam.UXCam;
import com.uxcam.screenaction.log.LogMessage;

public final class ThrowableLogMessage implements LogMessage {
  public final Throwable throwable;
  public final int type;

  public ThrowableLogMessage(int type, Throwable throwable) {
    this.type = type;
    this.throwable = throwable;
  }

  @Override
  public final String build() {
    switch (type) {
      case 0:
        return UXCam.r(this.throwable);
      case 1:
        return UXCam.I(this.throwable);
      case 2:
        return UXCam.t(this.throwable);
      case 3:
        // Unlike type 4, this has no null fallback, so a message-less throwable shows as "null".
        return "AI text occlusion fallback is missing: " + this.throwable.getMessage();
      case 4:
        {
          StringBuilder sb = new StringBuilder();
          sb.append("Failed to build screen action snapshot: ");
          Throwable t = this.throwable;
          sb.append(t.getMessage() != null ? t.getMessage() : t.toString());
          return sb.toString();
        }
      case 5:
        // The leading "" makes this a string concatenation, so the throwable's toString (class
        // name and message) comes first and the phrase follows with no separator.
        return "" + this.throwable + "[SESSION-DATA] Failed to patch crash recovery data artifact";
      case 6:
        // Type 6 uses only getMessage, so the class name is left out, unlike its neighbours.
        return "" + this.throwable.getMessage() + "[SESSION-RECOVERY] Failed to recover journaled sessions";
      case 7:
        return "" + this.throwable + "[SESSION-RECOVERY] Failed to record crash journal";
      case 8:
        return "" + this.throwable + "[SESSION-RECOVERY] Failed to record video journal";
      case 9:
        return "" + this.throwable + "[SESSION-RECOVERY] Failed to clear video journal";
      default:
        // Codes above 9 and negative codes all give the clear-journal text.
        return "" + this.throwable + "[SESSION-RECOVERY] Failed to clear journal";
    }
  }
}
