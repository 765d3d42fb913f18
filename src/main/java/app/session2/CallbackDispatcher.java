/*
 * Routes an upload's outcome to one of three handlers chosen by variant. Variants 0 and 1 treat
 * target as a ModularFileUploader and send failures to its static handleFailure. On success,
 * variant 0 notifies the completion listener with the file, while variant 1 runs handleSuccess and
 * turns an IOException into a validation failure plus a logged status. Any other variant hands the
 * failure or response to an hg.l_2 through resumeWith, and only when its w() check returns true.
 */
package app.session2;

import com.uxcam.internals.ErrorCategory;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class CallbackDispatcher implements FileRemovalListener {
    /**
     * Takes the value 0, 1 or anything else, and decides both how target is cast and which path
     * runs.
     */
    public final int variant;
    public final Object target;

    public CallbackDispatcher(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void onFailure(UploadFailure uploadFailure) {
        switch (this.variant) {
            case 0:
                ModularFileUploader.handleFailure((ModularFileUploader) this.target, uploadFailure);
                return;
            case 1:
                ModularFileUploader.handleFailure((ModularFileUploader) this.target, uploadFailure);
                return;
            default:
                hg.l_2 continuation = (hg.l_2) this.target;
                if (continuation.w()) {
                    continuation.resumeWith(uploadFailure);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onSuccess(SuccessResponse successResponse) {
        switch (this.variant) {
            case 0: {
                ModularFileUploader modularFileUploader = (ModularFileUploader) this.target;
                // The listener gets the uploader's file, and the success response itself is not
                // passed on.
                modularFileUploader.completionListener.onComplete(modularFileUploader.file);
                return;
            }
            case 1: {
                ModularFileUploader modularFileUploader = (ModularFileUploader) this.target;
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    modularFileUploader.handleSuccess(successResponse);
                } catch (IOException iOException) {
                    // A null exception message falls back to "Upload post-processing failed", and
                    // the failure is filed under ErrorCategory.VALIDATION.
                    ModularFileUploader.handleFailure(modularFileUploader, new UploadFailure(null, iOException.getMessage() != null ? iOException.getMessage() : "Upload post-processing failed", ErrorCategory.VALIDATION, false, iOException, null, Collections.emptyMap(), null));
                    // The placeholders are filled in to give "[FAIL] File Upload: post-success
                    // handling failed".
                    String message = "[#status#] #method#"
                            .replace("#method#", "File Upload: post-success handling failed")
                            .replace("#status#", "FAIL");
                    File file = modularFileUploader.file;
                    // A null file is logged as "unknown" instead of causing an exception.
                    String fileName = file != null ? file.getAbsolutePath() : "unknown";
                    HashMap map = new HashMap<>();
                    map.put("file_name", fileName);
                    map.put("error", iOException.getMessage());
                    SdkUtils.logStatus(message, map);
                }
                return;
            }
            default:
                hg.l_2 continuation = (hg.l_2) this.target;
                if (continuation.w()) {
                    continuation.resumeWith(successResponse);
                    return;
                }
                return;
        }
    }
}
