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
    return new AnrStatusLog(type).build();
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
