/*
 * Maps an uploaded file name to a d00 constant, first by asking each constant in declaration
 * order, then by fixed name rules.
 */
package unnamed;

import com.uxcam.internals.d00;
import java.util.Locale;

public final class UploadFileTypeResolver {
  // Finds the file type that claims the name, otherwise falls back to name patterns.
  public static d00 resolve(String str) throws Exception {
    d00 fileType;
    int length = d00.values().length;
    int i = 0;
    while (true) {
      if (i >= length) {
        fileType = null;
        break;
      }
      fileType = d00.values()[i];
      if (fileType.a(str)) {
        break;
      }
      i++;
    }
    if (fileType != null) {
      return fileType;
    }
    // The rules compare the lowercased name, so "Video_2.ZIP" gives VIDEO; bundle and debug log
    // need an exact match.
    String lowerCase = str.toLowerCase(Locale.ROOT);
    if (StringChecks.startsWith(lowerCase, "data", false) && StringChecks.endsWith(lowerCase, ".zip", false)) {
      return d00.DATA;
    }
    if (StringChecks.startsWith(lowerCase, "video", false) && StringChecks.endsWith(lowerCase, ".zip", false)) {
      return d00.VIDEO;
    }
    String lowerCase2 = "bundle.zip".toLowerCase(Locale.ROOT);
    if (lowerCase.equals(lowerCase2)) {
      return d00.BUNDLE;
    }
    String lowerCase3 = "UXCamDebugLog.log".toLowerCase(Locale.ROOT);
    if (lowerCase.equals(lowerCase3)) {
      return d00.DEBUG_LOG;
    }
    // Any remaining name starting with icon counts as ICON whatever its extension; everything else
    // throws with the original name.
    if (!StringChecks.startsWith(lowerCase, "icon", false)) {
      throw new Exception("Unknown UXCam File, ".concat(str));
    }
    return d00.ICON;
  }
}
