/*
 * Holds a metrics object that can be exported as JSON, and offers a static call that clears the
 * device log.
 */
package app.session2;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class DiagnosticsHelper {

    public volatile Object metrics;

    public DiagnosticsHelper() {
    }

    /**
     * Snapshot of the metrics as JSON
     */
    public JSONObject toJson() {
        // metrics must be a ConcurrentHashMap when this runs, or the cast throws
        // ClassCastException.
        return new JSONObject((ConcurrentHashMap) this.metrics);
    }

    public static void clearLogcat() {
        Process process = null;
        try {
            String[] cmd = new String[]{"logcat", "-c"};
            ProcessBuilder pb = new ProcessBuilder(cmd);
            process = pb.start();
            // Blocks until logcat exits. I/O and interruption errors are ignored, and the process
            // is destroyed either way.
            process.waitFor();
        } catch (IOException | InterruptedException e) {
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
