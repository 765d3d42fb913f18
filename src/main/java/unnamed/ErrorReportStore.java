/*
 * Keeps crash reports as a JSON array in one file per app. store reads the array, appends the new
 * report and rewrites the whole file. take reads the array and deletes the file, so each report is
 * handed out once.
 */
package unnamed;

import android.content.Context;

import io.intercom.android.sdk.errorreporting.ErrorReport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Crash reports written to a file per app, since the process may end right after a crash. */
public final class ErrorReportStore {
    public final File directory;

    public ErrorReportStore(Context context) {
        this.directory = new File(context.getFilesDir(), "intercom_error_reports");
    }

    /**
     * Synchronized because each store is a read-append-rewrite; two stores at once could otherwise
     * each drop the other's report.
     */
    public synchronized void store(ErrorReport report, AppKeys appKeys) {
        try {
            JSONArray reports = load(appKeys);
            reports.put(new JSONObject().put("exception", report.exceptionClass).put("message", report.message)
                    .put("stack_trace", report.stackTrace).put("session_id", report.sessionId).put("handled", report.handled));
            // The directory may not exist before the first report, so it is created before the
            // write.
            directory.mkdirs();
            Files.write(file(appKeys).toPath(), reports.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            // On failure the report is logged and lost; nothing is retried.
            DefaultLogLevel.logger.warn("Could not store the crash report: %s", e);
        }
    }

    /** The reports stored for the app, which are then forgotten. */
    public synchronized JSONArray take(AppKeys appKeys) {
        // Runs under the same lock as store, so a report cannot be written between this read and
        // the delete and then lost.
        JSONArray reports = load(appKeys);
        file(appKeys).delete();
        return reports;
    }

    private JSONArray load(AppKeys appKeys) {
        File file = file(appKeys);
        try {
            // A missing, unreadable or malformed file counts as empty, so the next store replaces
            // a corrupt file with only the new report.
            return file.exists() ? new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : new JSONArray();
        } catch (IOException | JSONException e) {
            return new JSONArray();
        }
    }

    private File file(AppKeys appKeys) {
        // An app id of abc is stored as intercom_error_reports/abc.json.
        return new File(directory, appKeys.appId + ".json");
    }
}
