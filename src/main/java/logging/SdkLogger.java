package logging;

import android.util.Log;

/**
 * The survey SDK's log, written to the Android log under the tag "Garralin".
 */
public final class SdkLogger {
    public static final SdkLogger INSTANCE = new SdkLogger();

    public final void error(String message) {
        Log.e("Garralin", message);
    }

    public final void info(String message) {
        Log.i("Garralin", message);
    }
}
