package app.log;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.uxcam.UXCam;

import org.json.JSONArray;
import org.json.JSONException;

public final class OcclusionBridge {
    @JavascriptInterface
    public void occludeRectsOnNextFrame(String rectsJson) {
        // rectsJson must be JSON array text. Malformed input is logged under "UXCam" and dropped, and
        // nothing is thrown back to the page.
        try {
            UXCam.occludeRectsOnNextFrame(new JSONArray(rectsJson));
        } catch (JSONException e) {
            Log.d("UXCam", e.getMessage() != null ? e.getMessage() : Log.getStackTraceString(e));
        }
    }
}
