package app.log;

import modules.Module;
import modules.ModuleProvider;

import modules.builtin.DefaultModule;
import modules.builtin.NetworkModule;
import modules.builtin.PerformanceModule;
import modules.builtin.TouchModule;

import app.session2.EventReporter;
import app.session2.PairTimeListener;
import app.session2.ServiceRegistry;
import app.session2.SessionEvent;

import android.util.Pair;

import com.uxcam.UXCam;
import com.uxcam.screenaction.log.LogMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class covers three roles. build and createModules depend on type, while onPairReceived
 * ignores it and handles an ANR report.
 */
public final class AnrLogMessage
    implements LogMessage, PairTimeListener, ModuleProvider {

  public final int type;

  public AnrLogMessage(int type) {
    this.type = type;
  }

  /**
   * pair.first must be a JSONArray with at least one stack trace, and pair.second a String. A null
   * pair is ignored. An empty array throws a JSONException, which is caught and printed, so the
   * report is dropped.
   */
  @Override
  public void onPairReceived(Pair pair, long durationMs) {
    if (pair == null) {
      return;
    }

    try {
      // Converts milliseconds to fractional seconds, for example 2500 ms to 2.5.
      float durationSeconds = durationMs / 1000.0f;

      JSONArray stackTraces = (JSONArray) pair.first;
      JSONObject stackTrace = stackTraces.getJSONObject(0);
      String topOfStack = (String) pair.second;

      // A first trace that mentions com.uxcam.internals goes only to the debug log. It is not
      // counted or logged as an ANR.
      if (stackTrace.toString().contains("com.uxcam.internals")) {
        Map<String, String> params = new HashMap<>();
        params.put("duration", String.valueOf(durationSeconds));
        params.put("stacktrace", stackTrace.toString());
        EventReporter.logDebug("ANR", params);
        return;
      }

      ServiceRegistry registry = ServiceRegistry.INSTANCE;
      // The count is read before the map and JSON below are logged.
      int anrNumber = SessionEvent.getInstance().getAnrState().anrEvents.size();
      String currentScreen = SessionEvent.getInstance().getAnrState().currentScreen();

      Map<String, Object> anrParams = new HashMap<>();
      anrParams.put("duration", durationSeconds);
      anrParams.put("screen", currentScreen);
      anrParams.put("topOfStack", topOfStack);
      // The map and the JSON each call currentTimeMillis, so their timestamps can differ slightly.
      anrParams.put("timeStamp", System.currentTimeMillis());
      anrParams.put("anrNumber", anrNumber);
      SessionEvent.getInstance().getAnrLogger()
          .logAnrMap(currentScreen, anrParams);

      // The JSON copy has its own catch, so a failure here does not undo the map that was already
      // logged.
      try {
        JSONObject anrJson = new JSONObject();
        anrJson.put("duration", durationSeconds);
        anrJson.put("stacktrace", stackTrace);
        anrJson.put("screen", currentScreen);
        anrJson.put("topOfStack", topOfStack);
        anrJson.put("timeStamp", System.currentTimeMillis());
        anrJson.put("anrNumber", anrNumber);
        SessionEvent.getInstance().getAnrLogger().logAnrJson(anrJson);
      } catch (JSONException e) {
        e.printStackTrace();
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public String build() {
    // Any type without its own case gets the default started-capturing message.
    switch (type) {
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

  @Override
  public Module[] createModules() {
    // Only types 26–28 map to specific modules, and every other type yields a DefaultModule. Each
    // call returns a fresh one-element array.
    switch (type) {
      case 26:
        return new Module[]{new TouchModule()};
      case 27:
        return new Module[]{new PerformanceModule()};
      case 28:
        return new Module[]{new NetworkModule()};
      default:
        return new Module[]{new DefaultModule()};
    }
  }
}
