/*
 * Holds a key and a JSON object and leaves the text to a UXCam static method: UXCam.z for type 0
 * and UXCam.x for any other type.
 */
package app.log;

import com.uxcam.UXCam;
import com.uxcam.screenaction.log.LogMessage;

import org.json.JSONObject;

public final class JsonLogMessage implements LogMessage {
  public final String key;
  public final int type;

  public final JSONObject json;

  public JsonLogMessage(String key, JSONObject json, int type) {
    this.type = type;
    this.key = key;
    this.json = json;
  }

  @Override
  public final String build() {
    switch (type) {
      case 0: return UXCam.z(this.key, this.json);
      default:return UXCam.x(this.key, this.json);
    }
  }
}
