/*
 * Holds a key and a parameter map and builds its text through a UXCam static method: UXCam.E for
 * type 0 and UXCam.F for every other type.
 */
package app.log;

import com.uxcam.UXCam;
import com.uxcam.screenaction.log.LogMessage;

import java.util.Map;

public final class MapLogMessage implements LogMessage {
  public final String key;
  public final Map params;
  public final int type;

  public MapLogMessage(int type, String key, Map params) {
    this.type = type;
    this.key = key;
    this.params = params;
  }

  @Override
  public final String build() {
    switch (type) {
      case 0:
        return UXCam.E(this.key, this.params);
      default:
        return UXCam.F(this.key, this.params);
    }
  }
}
