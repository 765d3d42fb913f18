/*
 * Wraps an occlusion object and builds its text by passing it to a UXCam static method: UXCam.e
 * when the type is 0 and UXCam.k for any other value.
 */
package app.log;

import com.uxcam.UXCam;
import com.uxcam.screenaction.log.LogMessage;
import com.uxcam.screenshot.model.UXCamOcclusion;

public final class OcclusionLogMessage implements LogMessage {
  public final UXCamOcclusion occlusion;
  public final int type;

  public OcclusionLogMessage(UXCamOcclusion occlusion, int type) {
    this.type = type;
    this.occlusion = occlusion;
  }

  @Override
  public final String build() {
    switch (type) {
      case 0:
        return UXCam.e(this.occlusion);
      default:
        return UXCam.k(this.occlusion);
    }
  }
}
