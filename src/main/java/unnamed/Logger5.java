/*
 * Groups unrelated helpers behind one integer code. It has static throw helpers that always end in
 * an exception, a foreground-time lookup, a session start marker, a message builder keyed on the
 * code, and an ANR reporter. Only build reads the code field, so one class serves many message ids
 * while the other instance methods ignore it. reportAnr splits ANRs by stack text. Those
 * mentioning the library's internal package go to an internal log. All others are logged as a
 * screen event and also stored as a JSON ANR record.
 */
package unnamed;

import android.util.Pair;

import com.uxcam.internals.AppVisibility;
import com.uxcam.screenaction.log.LogMessage;

import java.io.IOException;
import java.util.HashMap;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Logger5 implements LogMessage, LogTarget, LogEntry {
    public final int code;

    public Logger5(int code) {
        this.code = code;
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    /**
     * The empty string forces string concatenation, so first "a" and second 1 give the message
     * "a1".
     */
    public static void throwConcatenatedArgument(Object first, Object second) {
        throw new IllegalArgumentException(first + "" + second);
    }

    /**
     * The prefix comes first: prefix "bad: ", first "x", second 2 gives "bad: x2".
     */
    public static void throwPrefixedArgument(Object first, Object second, String prefix) {
        throw new IllegalArgumentException(prefix + first + second);
    }

    /**
     * sneakyThrow throws the checked IOException itself, so callers see an IOException even though
     * this method declares none.
     */
    public static void throwIoException(Object value, String prefix) {
        throw Logger5.<RuntimeException>sneakyThrow(new IOException(prefix + value));
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns the timestamp of the last visibility event only when that event is FOREGROUND; no
     * observer, no event or a background state all give 0.
     */
    public long getForegroundTime() {
        ProcessVisibilityObserver observer = ProcessVisibilityObserver.instance;
        if (observer != null) {
            VisibilityEvent event = (VisibilityEvent) observer.lastVisibility.get();
            if (event != null && event.state == AppVisibility.FOREGROUND) {
                return event.timestamp;
            }
        }
        return 0L;
    }

    @Override
    public SessionState2 markStart(SessionState2 state) {
        // An ended state is returned unchanged, so a finished session cannot be marked started
        // again.
        if (!state.ended) {
            state.started = true;
            state.startTime = System.currentTimeMillis();
        }
        return state;
    }

    /**
     * Maps the code to a fixed message; codes without a case, such as 4, 5 or 8, fall to the
     * default text.
     */
    @Override
    public String build() {
        switch (this.code) {
            case 0:
                return "[UPLOAD-FLOW] ❌ Session folder does not exist yet, cannot read backend sessionId from disk";
            case 1:
                return "[UPLOAD-FLOW] ⚠️ Context null - bundle saved to disk but upload deferred. Will be recovered on next session via checkPendingUploads()";
            case 2:
                return "[UPLOAD-FLOW] ⚠️ Context null - bundle saved to disk but upload deferred. ";
            case 3:
                return "Automatic screen tagging disabled by config";
            case 6:
                return "Session and Screen Recording has started";
            case 7:
                return "UXCam 3.11.3[648] : Application key is verified, UXCam has started capturing data as per configuration from UXCam settings page.";
            case 12:
                return "[UPLOAD-FLOW] BUG: onVideoProcessingComplete called with null/empty localSessionId";
            case 13:
                return "BitmapFrameSource: Recording paused - skipping frame capture";
            case 14:
                return "[FRAME_CAPTURE] FrameSkipped=true Reason=NoActivity";
            case 18:
                return "Occlusion has been set on All Text Fields from Backend";
            case 19:
                return "Interrupted while retrying data file write";
            case 20:
                // Built on each call, so the message reflects the clock value at the moment build
                // runs.
                return "sessionStartRealtimeMs is " + SessionClock.getStartRealtimeMs();
            case 21:
                return "Screen recording disabled for session; skipping video metadata lookup";
            case 22:
                return "Encrypted video stored as zip; duration metadata unavailable";
            case 23:
                return "filter11: SDK SIDE VIDEO FILTER >> DELETE SCREEN VIDEO TRUE";
            case 24:
                return "filter11: SDK SIDE VIDEO FILTER >> DELETE SCREEN VIDEO FALSE";
            case 25:
                return "Interrupted while waiting to retry video duration read";
            case 26:
                return "Data file validation failed - file doesn't exist or is empty";
            case 27:
                return "Exception in GenerateJSONFile -> createFile ";
            case 28:
                return "Skipping empty data file generation: local session ID unavailable";
            default:
                return "SDK SIDE SESSION FILTER >> DELETE SESSION TRUE";
        }
    }

    /**
     * Expects anr.first to be a JSONArray whose first element is the stack trace and anr.second
     * the top-of-stack text; a null pair is ignored.
     */
    @Override
    public void reportAnr(Pair anr, long durationMs) {
        if (anr != null) {
            try {
                // Converts to seconds, e.g. 2500 ms becomes 2.5.
                float durationSeconds = (float) durationMs / 1000.0F;
                // Throws JSONException on an empty array, which the outer catch prints and then
                // skips the whole report.
                JSONObject stackTrace = ((JSONArray) anr.first).getJSONObject(0);
                String topOfStack = (String) anr.second;
                // Internal-package stacks are logged with stringified values only and never reach
                // the screen event log or the ANR list.
                if (stackTrace.toString().contains("com.uxcam.internals")) {
                    HashMap internalParams = new HashMap<>();
                    internalParams.put("duration", String.valueOf(durationSeconds));
                    internalParams.put("stacktrace", stackTrace.toString());
                    AnalyticsLogger.logInternal("ANR", internalParams);
                } else {
                    // static read that makes sure the holder is initialised
                    ConfigHolder configHolder = ConfigHolder.Companion;
                    // Counted before addAnr runs below, so this is the list size at the time this
                    // ANR is reported.
                    int anrNumber = ConfigProvider.getInstance().getSessionData().anrArray.size();
                    String screen = ConfigProvider.getInstance().getSessionData().getCurrentScreen();
                    HashMap params = new HashMap<>();
                    params.put("duration", durationSeconds);
                    params.put("screen", screen);
                    params.put("topOfStack", topOfStack);
                    // Timestamps for the event and the JSON record are read separately and can
                    // differ by a few milliseconds.
                    params.put("timeStamp", System.currentTimeMillis());
                    params.put("anrNumber", anrNumber);
                    ConfigProvider.getInstance().getEventLogger().logScreenEvent(screen, params);

                    // Has its own catch, so a JSON failure here leaves the screen event already
                    // logged but stores no ANR record.
                    try {
                        JSONObject anrJson = new JSONObject();
                        anrJson.put("duration", durationSeconds);
                        anrJson.put("stacktrace", stackTrace);
                        anrJson.put("screen", screen);
                        anrJson.put("topOfStack", topOfStack);
                        anrJson.put("timeStamp", System.currentTimeMillis());
                        anrJson.put("anrNumber", anrNumber);
                        ConfigProvider.getInstance().getEventLogger().addAnr(anrJson);
                    } catch (JSONException jsonError) {
                        jsonError.printStackTrace();
                    }

                }
            } catch (JSONException error) {
                error.printStackTrace();
            }

        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
