package unnamed;

import com.uxcam.screenaction.log.Verbose;

import java.util.Map;

/**
 * The SDK's own telemetry events (an event name and its parameters). The telemetry service is not
 * reached from this build: an event is written to the SDK's debug log.
 */
public final class AnalyticsLogger {
    private AnalyticsLogger() {
    }

    public static void log(String event, Map<String, String> params) {
        Verbose.debugW(() -> event + " " + params, Verbose.LogTag.DEFAULT);
    }
}
