/*
 * Receives the outcome of one auxiliary file upload, reports it through SdkUtils with the file
 * path and response details, and then passes the same object on to the delegate listener. On a
 * successful response it may also delete the local file, depending on the kind of the uploader's
 * descriptor.
 */
package app.session2;

import app.session.SessionPipeline;

import java.io.File;
import java.util.HashMap;

/**
 * Upload listener for auxiliary files: logs each outcome and forwards it to the delegate.
 */
public final class AuxiliaryFileUploadListener implements FileRemovalListener {
    public final SessionPipeline reporter;
    public final File file;
    public final S3Uploader config;
    public final FileRemovalListener delegate;

    public AuxiliaryFileUploadListener(SessionPipeline reporter, File file, S3Uploader config, FileRemovalListener delegate) {
        this.reporter = reporter;
        this.file = file;
        this.config = config;
        this.delegate = delegate;
    }

    @Override
    public final void onSuccess(UploadFailure failure) {
        // The template is filled in two steps and gives "[FAIL] Auxiliary File Upload: failed".
        String message = "[#status#] #method#".replace("#method#", "Auxiliary File Upload: failed")
                .replace("#status#", "FAIL");
        String absolutePath = this.file.getAbsolutePath();
        HashMap<String, String> details = new HashMap<>();
        details.put("file_name", absolutePath);
        Integer responseCode = failure.responseCode;
        // A missing response code is reported as -1, so the entry always holds a number.
        details.put("response_code", "" + (responseCode != null ? responseCode.intValue() : -1));
        details.put("error", failure.error);
        details.put("retryable", String.valueOf(failure.retryable));
        SdkUtils.reportFailure(message, details);
        // The delegate is called only after the report, and it gets the same failure object.
        this.delegate.onSuccess(failure);
    }

    @Override
    public final void onFailure(SuccessResponse conn) {
        String message = "[#status#] #method#".replace("#method#", "Auxiliary File Upload: success")
                .replace("#status#", "SUCCESS");
        String absolutePath = this.file.getAbsolutePath();
        HashMap<String, String> details = new HashMap<>();
        details.put("file_name", absolutePath);
        details.put("response_code", "" + conn.responseCode);
        String etag = conn.etag;
        details.put("etag", etag != null ? etag : "");
        SdkUtils.reportSuccess(message, details);
        // Kinds 2 and 3 do not keep the file after a successful upload
        int ordinal = this.config.descriptor.kind.ordinal();
        if (ordinal != 2) {
            if (ordinal == 3)
                this.file.delete();
        }
        else {
            this.file.delete();
        }

        // Deletion comes before the delegate is notified, so for kinds 2 and 3 the delegate runs
        // after the file is removed. The result of File.delete is not checked.
        this.delegate.onFailure(conn);
    }
}
