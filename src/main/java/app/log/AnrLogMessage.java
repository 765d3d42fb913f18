/*
 * Holds one integer type code that drives two outputs: the log text, built by AnrStatusLog, and
 * the module set returned by createModules. Pair-time callbacks on this object are not handled
 * here but handed to the shared AnrReportListener instance.
 */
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

public final class AnrLogMessage
    implements LogMessage, PairTimeListener, ModuleProvider {

  /**
   * The same value is passed unchanged to AnrStatusLog in build. Only 26, 27 and 28 select
   * specific modules; every other value gets DefaultModule.
   */
  public final int type;

  public AnrLogMessage(int type) {
    this.type = type;
  }

  @Override
  public void onPairReceived(Pair pair, long durationMs) {
    // The listener role moved out into AnrReportListener.
    AnrReportListener.INSTANCE.onPairReceived(pair, durationMs);
  }

  @Override
  public String build() {
    // A new AnrStatusLog is created on each call.
    return new AnrStatusLog(type).build();
  }

  @Override
  public Module[] createModules() {
    // Each call returns a new one-element array holding a new module. For example, type 27 gives a
    // single PerformanceModule and type 0 gives a single DefaultModule.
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
