/*
 * Maps an integer status type to the text of one SDK log line. build chooses the line in a switch,
 * either by calling a static method of the imported SDK class or by returning a fixed string. The
 * type is set once in the constructor and never changes, so each instance always builds the same
 * text.
 */
package app.log;

import com.uxcam.UXCam;
import com.uxcam.screenaction.log.LogMessage;

/**
 * The log-message role of AnrLogMessage (moved out of it, which keeps its other roles): the SDK's
 * status lines by type, as the ANR ticker and the session's start log them.
 */
public final class AnrStatusLog implements LogMessage {

  public final int type;

  public AnrStatusLog(int type) {
    this.type = type;
  }

  @Override
  public String build() {
    // Any type without its own case gets the default started-capturing message.
    switch (type) {
      // Types 0 to 13 return whatever the matching static SDK method returns; their text is not
      // composed in this class.
      case 0:
        return UXCam.g();
      case 1:
        return UXCam.J();
      case 2:
        return UXCam.u();
      case 3:
        return UXCam.b();
      case 4:
        return UXCam.C();
      case 5:
        return UXCam.p();
      case 6:
        return UXCam.A();
      case 7:
        return UXCam.y();
      case 8:
        return UXCam.i();
      case 9:
        return UXCam.o();
      case 10:
        return UXCam.v();
      case 11:
        return UXCam.w();
      case 12:
        return UXCam.s();
      case 13:
        return UXCam.a();
      case 14:
        return "Couldn't startUXCamService";
      // There is no case 15, so type 15 falls to the default line, as do negative types and types
      // above 24.
      case 16:
        return "af".concat("initializeExceptionHandler: Not handling exception because ( UXCamHelper.isCrashHandlingDisabled == true )");
      case 17:
        return "af".concat("initializeExceptionHandler: UXCam is handling the exceptions for this application.");
      case 18:
        return "[UPLOAD-FLOW] ❌ Backend sessionId NOT found on disk - manifest may not exist or is empty";
      case 19:
        return "[UPLOAD-FLOW] ❌ Session folder does not exist yet, cannot read backend sessionId from disk";
      case 20:
        return "[UPLOAD-FLOW] ⚠️ Context null - bundle saved to disk but upload deferred. Will be recovered on next session via checkPendingUploads()";
      // Type 21 returns the opening part of type 20's text, without the note about recovery on the
      // next session.
      case 21:
        return "[UPLOAD-FLOW] ⚠️ Context null - bundle saved to disk but upload deferred. ";
      case 22:
        return "[SESSION_CLEANUP] FrameCaptureModule cache invalidated";
      case 23:
        return "Automatic screen tagging disabled by config";
      case 24:
        return "Session and Screen Recording has started";
      default:
        return "UXCam 3.10.6[640] : Application key is verified, UXCam has started capturing data as per configuration from UXCam settings page.";
    }
  }
}
