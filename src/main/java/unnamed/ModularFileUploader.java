/*
 * Uploads a session file or directory and reports one result per file through callbacks keyed by
 * absolute path. upload tracks the file and, when its session folder is ready or is the current
 * session, deletes it and reports success without sending anything; otherwise upload2 sends kinds
 * in UploadTypes.allowedKinds straight to a DirectFileUploader, or decides from the network type
 * and mobile data settings whether to skip, fan a directory out to child uploaders, or send the
 * file. performUpload computes an MD5, then hands the file to a routed destination uploader or
 * posts a multipart form built by prepareUpload and buildRequest. handleResponse turns the HTTP
 * status into reportSuccess or reportFailure; a confirmed success may delete the file and clean up
 * its emptied folder. file, context, md5 and uploadPlan are instance fields overwritten by each
 * call, so directory children get their own uploader instances.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ModularFileUploader - SDK file upload component.
 *
 * Validates each upload against the MD5 of the file content.
 */
public final class ModularFileUploader {
    // Injected dependencies
    public final NetworkEnvironment networkEnvironment;
    /**
     * Every use casts this to DefaultFileTracker, so the injected tracker must be one.
     */
    public final FileTracker fileTracker;
    /**
     * Its uploadConfig, when non-null, is read as a JSONObject and takes priority over the global
     * SdkSettings upload config in every method that needs one.
     */
    public final SessionRegistry sessionConfig;
    /**
     * Its limitChecker decides mobile data eligibility in upload2; child uploaders receive this
     * same instance.
     */
    public final DataLimiter dataLimiter;

    // Core components
    public final FlagSupplier mobileDataPolicy;

    /**
     * Entries are looked up and removed by the file's absolute path when a result is reported, so
     * a registered callback receives at most one result.
     */
    public final ConcurrentHashMap<String, UploadCallback> callbacks = new ConcurrentHashMap<>();
    /**
     * Not read here beyond being passed on to child uploaders.
     */
    public final UploadSettings settings;
    public final EventSink eventSink;
    /**
     * MD5 of the file content, compared with the ETag of the upload response.
     */
    public String md5;

    // Configuration and state
    public File file;

    /**
     * Set at the start of upload and upload2; reportFailure and reportSuccess read it for the
     * network type and shared preferences.
     */
    public Context context;
    /**
     * Filled by prepareUpload; handleResponse reads its expected status, so it must describe the
     * file whose response is being handled.
     */
    public UploadPlan uploadPlan;
    /**
     * Built lazily by getUploader and reused afterwards, together with httpClient below.
     */
    public UploadRouter uploader;
    public HttpUploadClient httpClient;

    /**
     * Creates a new ModularFileUploader with all required dependencies.
     * A default DataLimiter is created when none is given.
     */
    public ModularFileUploader(
            NetworkEnvironment networkEnvironment,
            UploadSettings settings,
            FlagSupplier mobileDataPolicy,
            EventSink eventSink,
            DataLimiter dataLimiter,
            FileTracker fileTracker,
            SessionRegistry sessionConfig
    ) {

        // Dependencies are stored as given; only dataLimiter gets a default, so null values for
        // the others surface later as exceptions.
        this.networkEnvironment = networkEnvironment;
        this.settings = settings;
        this.mobileDataPolicy = mobileDataPolicy;
        this.eventSink = eventSink;
        this.fileTracker = fileTracker;
        this.sessionConfig = sessionConfig;

        // Child uploaders pass this.dataLimiter back in, so a whole directory tree shares one
        // limiter instance.
        this.dataLimiter = (dataLimiter == null) ?
                new DataLimiter(5, networkEnvironment, mobileDataPolicy) : dataLimiter;
    }

    /**
     * Handles a failed upload. Configuration failures are only logged (icons are deleted);
     * other failures are reported through reportFailure.
     */
    public static void handleFailure(ModularFileUploader uploader, UploadFailure failure) {
        // Configuration failures are logged, icons deleted and the callback fired here; every
        // other category goes to reportFailure.
        ConcurrentHashMap<String, UploadCallback> callbacks = uploader.callbacks;
        if (failure.category == com.uxcam.internals.ErrorCategory.CONFIG) {
            try {
                // Fills the template, giving "[FAIL] File Upload: config failure".
                String result = "[#status#] #method#".
                        replace("#method#", "File Upload: config failure").replace("#status#", "FAIL");
                File file = uploader.file;
                String filePath = (file != null) ? file.getAbsolutePath() : "unknown";
                HashMap<String,Object> map = new HashMap<String,Object>();
                map.put("file_name",filePath);
                map.put("error",failure.message);
                AnalyticsLogger.logFailure(result, map);
                // Runs inside the outer try, so any exception here only stops the icon deletion,
                // not the tracker release and callback below.
                String name = uploader.file.getName();
                if (FileTypeResolver.fromFileName(name) == com.uxcam.internals.d00.ICON) {
                    File iconFile = uploader.file;
                    try {
                        if (iconFile.exists()) {
                            iconFile.delete();
                        }
                    } catch (Exception e) {
                        // Silently ignore delete failures
                    }
                }
            } catch (Throwable ignore) {
            }
            // Released before the callback fires and even when the logging above threw, so the
            // tracker never keeps a failed file.
            uploader.removeFromTracker();
            File file = uploader.file;
            // The file can be null when handleFailure runs before any upload call set it, in which
            // case no callback is looked up.
            UploadCallback callback = (file == null) ? null : callbacks.remove(file.getAbsolutePath());
            if (callback != null) callback.onPrimaryAction(failure);
            return;
        }
        // reportFailure both logs and fires the callback; the finally releases the tracker entry
        // even when the callback throws.
        try {
            uploader.reportFailure(failure);
        } finally {
            uploader.removeFromTracker();
        }
    }

    /**
     * Unlike upload, this does not track the file or check the session state; uploadChildren calls
     * it directly for each child.
     */
    public final void upload2(Context context, File file) {
        this.context = context;
        this.file = file;
        JSONObject uploadConfig = (JSONObject) sessionConfig.uploadConfig;
        if (uploadConfig == null) {
            uploadConfig = SdkSettings.getInstance().mobileDataSettings.uploadConfig;
        }

        // A missing, unreadable or special file is only logged as "[START] file doesn't exist"; no
        // callback fires and the tracker entry is left as is.
        if (!file.exists() || (!file.isFile() && !file.isDirectory()) || !file.canRead()) {
            // Handle file not found
            String result = "[#status#] #method#".
                                    replace("#method#", "file doesn't exist").replace("#status#", "START");
            HashMap<String,Object> map = new HashMap<String,Object>();
            map.put("site_of_error","ModularFileUploader::upload()");
            map.put("file_path",file.getAbsolutePath());
            AnalyticsLogger.logEvent(result, map);
            return;
        }

        // Files of the allowed kinds skip the mobile data policy check
        boolean isAllowedDataBypassTextOnly = false;
        // Any exception while resolving the type leaves the flag false, so the file goes through
        // the full policy check below.
        try {
            com.uxcam.internals.d00 fileType = FileTypeResolver.fromFileName(file.getName());
            isAllowedDataBypassTextOnly = UploadTypes.allowedKinds.contains(fileType);
        } catch (Exception e) {
            // If we can't determine file type, treat as non-allowed
        }

        // Allowed kinds skip both the network policy and the MD5 step; DirectFileUploader reports
        // through UploadResultListener with the first argument 0.
        if (isAllowedDataBypassTextOnly) {
            JSONObject config = (JSONObject) sessionConfig.uploadConfig;
            if (config == null) {
                config = SdkSettings.getInstance().mobileDataSettings.uploadConfig;
            }
            new DirectFileUploader(this.networkEnvironment, sessionConfig, getUploader())
                    .upload(this.file, config, new UploadResultListener(0, this));
            return;
        }

        // STEP 1: Policy Check (Mobile Data Restrictions)
        PolicyCheck check;
        // The policy messages below show ordinal 0 handled as WiFi, 1 as mobile data and 2 as no
        // connection.
        int ordinal = NetworkEnvironment.getNetworkType(context).ordinal();
        if (ordinal == 0) {
            check = new PolicyCheck("WiFi connection available", true, false);
        } else if (ordinal == 1) {
            // The override is stored per session folder name: a file in folder "abc" checks
            // "override_mobile_data_data_only_setting_abc", and a file with no parent checks the
            // bare prefix.
            SharedPreferences sharedPreferences = context.getSharedPreferences("UXCamPreferences", 0);
            File parentFile = file.getParentFile();
            String folderName = (parentFile != null) ? parentFile.getName() : null;
            String overrideKey = "override_mobile_data_data_only_setting_".concat(folderName == null ? "" : folderName);
            if (sharedPreferences != null && sharedPreferences.getBoolean(overrideKey, false)) {
                check = new PolicyCheck("Mobile data override enabled for session", true, false);
            } else {
                // textOnly is checked before the limit, so when both are set the file is allowed
                // in text-only mode without consulting the limiter.
                MobileDataSettings mobileDataSettings = SdkSettings.getInstance().mobileDataSettings;
                if (mobileDataSettings.textOnly) {
                    check = new PolicyCheck("Mobile data restricted to text files only", true, true);
                } else if (mobileDataSettings.limitEnabled && mobileDataSettings.dataLimit > 0) {
                    // With a positive limit the upload is always allowed; only text-only mode
                    // depends on the limit, being switched on once the limit is exceeded.
                    boolean withinLimit = ((FlagSupplier) dataLimiter.limitChecker).isWithinLimit(context, file);
                    check = new PolicyCheck(withinLimit ? "Below mobile data limit" : "Above mobile data limit, text only",
                            true, !withinLimit);
                } else if (((FlagSupplier) dataLimiter.limitChecker).isWithinLimit(context, file)) {
                    check = new PolicyCheck("Mobile data usage within limits", true, false);
                } else {
                    check = new PolicyCheck("Mobile data usage exceeds limits", false, false);
                }
            }
        } else if (ordinal == 2) {
            // No connection denies the upload; the denial branch below then reports a retryable
            // SKIPPED failure.
            check = new PolicyCheck("No network connection available", false, false);
        } else {
            // Any other network type is reported and returns before the decision is logged, with
            // no callback fired.
            ErrorReporter.report();
            return;
        }

        // Logs "[START] Upload decision made" with the decision, the text-only flag and the
        // reason.
        String result = "[#status#] #method#".
                                replace("#method#", "Upload decision made").replace("#status#", "START");
        HashMap<String,Object> map = new HashMap<String,Object>();
        map.put("site_of_error","ModularFileUploader::upload()");

        map.put("decision",check.uploadAllowed+"");
        map.put("text_only",check.textOnlyMode+"");
        map.put("reason",check.policyMessage);
        AnalyticsLogger.logEvent(result, map);

        boolean finalIsTextOnly = check.textOnlyMode;

        // Block upload if policy denies it
        if (!check.uploadAllowed) {
            // The pending entry is removed directly rather than through release, then the caller
            // gets a retryable SKIPPED failure carrying the policy message.
            DefaultFileTracker tracker = (DefaultFileTracker) fileTracker;
            tracker.pendingFiles.remove(file.getAbsolutePath());
            UploadFailure failure = new UploadFailure(
                null,
                check.policyMessage,
                com.uxcam.internals.ErrorCategory.SKIPPED,
                true,
                null,
                null,
                java.util.Collections.emptyMap(),
                null
            );
            UploadCallback callback = (this.file == null) ? null : callbacks.remove(this.file.getAbsolutePath());
            if (callback != null) callback.onPrimaryAction(failure);
            return;
        }

        // Directories upload each of their children separately
        try {

            // uploadChildren returns true for any directory with at least one child, which each
            // get their own upload2 and policy check; the directory itself is then only released.
            // A plain file or an empty directory goes on to the text-only check and the upload.
            if (!uploadChildren()) {
                enforceTextOnly(finalIsTextOnly);

                // STEP 2: Execute File Upload
                performUpload();
            } else {
                ((DefaultFileTracker) fileTracker).release(this.file);
            }
        } catch (MobileDataRestrictedException e) {
            // Handle mobile data restriction
            UploadFailure uploadFailure = new UploadFailure(
                null,
                "Mobile data restricted to text files only",
                com.uxcam.internals.ErrorCategory.SKIPPED,
                true,
                null,
                null,
                java.util.Collections.emptyMap(),
                null
            );
            // enforceTextOnly has already released the tracker entry before throwing, so only the
            // callback is left to fire here.
            UploadCallback callback = (this.file == null) ? null : callbacks.remove(this.file.getAbsolutePath());
            if (callback != null) callback.onPrimaryAction(uploadFailure);
        } catch (Exception e) {
            // Handle any other exceptions
            ((DefaultFileTracker) fileTracker).release(this.file);
            // Covers exceptions escaping uploadChildren or enforceTextOnly; performUpload catches
            // its own, so no callback fires for these.
            WebViewUnsupportedLogger.log("Upload process failed", e);
        }
    }

    /**
     * Errors from building the request, the network or a failed response all end in the catch
     * below, which releases the tracker entry; reportFailure has already fired the callback for a
     * failed response.
     */
    public final void performUpload() {
        try {
            /*
             * MD5 Integrity Validation
             * ========================
             * Calculate MD5 hash before upload. It is compared with the
             * ETag of the upload response.
             */
            this.md5 = Md5Utils.computeMd5(this.file);

            JSONObject config = (JSONObject) sessionConfig.uploadConfig;
            if (config == null) {
                config = SdkSettings.getInstance().mobileDataSettings.uploadConfig;
            }
            // When the router returns a destination uploader, that uploader sends the file and
            // reports through UploadResultListener with the first argument 1; the multipart path
            // below is skipped.
            S3Uploader destinationUploader = getUploader().route(this.file);
            if (destinationUploader != null) {
                destinationUploader.upload(this.file, config, new UploadResultListener(1, this));
                return;
            }

            // False means an unrecognised type or an icon with no url; nothing is sent and no
            // callback fires from here.
            if (!prepareUpload(config)) return;
            logUploadStart();
            // buildRequest reads uploadPlan, so prepareUpload must run first.
            execute(buildRequest(uploadPlan));
        } catch (Exception e) {
            ((DefaultFileTracker) fileTracker).release(this.file);
            WebViewUnsupportedLogger.log("Upload failed", e);
        }
    }

    /**
     * Creates the HttpUploadClient from the shared lazily built OkHttpClient only once, then
     * caches both it and the router in fields for later calls.
     */
    public final UploadRouter getUploader() {
        UploadRouter uploader = this.uploader;
        if (uploader == null) {
            HttpUploadClient httpClient = this.httpClient;
            if (httpClient == null) {
                OkHttpClient client = (OkHttpClient) NetworkEnvironment.clientLazy.getValue();
                httpClient = new HttpUploadClient(client);
                this.httpClient = httpClient;
            }
            return this.uploader = new UploadRouter(httpClient);
        }
        return uploader;
    }

    /**
     * Copies every field of plan.fields as a form part; a key whose value getString rejects is
     * skipped after its stack trace is printed.
     */
    public final Request buildRequest(UploadPlan plan) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        JSONObject fields = plan.fields;
        Iterator<String> keys = fields.keys();
        while (keys.hasNext()) {
            try {
                String key = keys.next();
                String value = fields.getString(key);
                builder.addFormDataPart(key, value);
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
        // This is the actual file being uploaded, always under the file name "X"
        builder.addFormDataPart("file", "X", RequestBody.create(MediaType.parse(plan.contentType), file));

        // The file part is added after every configured field, so it is always the last part of
        // the body.
        MultipartBody body = builder.build();
        return new Request.Builder().url(plan.url).post(body).build();
    }

    /**
     * Runs the call synchronously on the calling thread; try-with-resources closes the response
     * once handleResponse returns or throws.
     */
    public final void execute(Request request) throws IOException {
        OkHttpClient client = (OkHttpClient) NetworkEnvironment.clientLazy.getValue();
        Call call = client.newCall(request);
        try (Response response = call.execute()) {
            handleResponse(response);
        } catch (IOException e) {
            // Also catches the IOException that handleResponse raises for a rejected status, so a
            // failed response is logged here as well and then rethrown to performUpload.
            String result = "[#status#] #method#".
                    replace("#method#", "File Upload: failure").replace("#status#", "FAIL");

            String reason = e.getMessage();
            HashMap<String,Object> map = new HashMap<String,Object>();
            map.put("error",reason);
            AnalyticsLogger.logFailure(result, map);
            throw e;
        }
    }

    public final void handleResponse(Response response) {
        try {
            /*
             * Dynamic Response Validation
             * ===========================
             * The expected response code comes from success_action_status;
             * without one any 2xx response counts as success.
             */
            Integer expectedStatus = null;
            // success_action_status from the upload config, such as "201", makes only that exact
            // code a success; a missing, empty or unparsable value such as "abc" falls back to
            // okhttp's isSuccessful, which accepts 200 to 299.
            if (uploadPlan != null && !TextUtils.isEmpty(uploadPlan.expectedStatus)) {
                try {
                    expectedStatus = Integer.parseInt(uploadPlan.expectedStatus);
                } catch (NumberFormatException e) {
                    // Invalid status format - fall back to generic validation
                    expectedStatus = null;
                }
            }
            int actualStatus = response.code();
            boolean success = response.isSuccessful();
            if (expectedStatus != null) {
                // With an expected 201, a response of 200 is a failure even though it is 2xx.
                success = (actualStatus == expectedStatus.intValue());
            }

            if (success) {
                // Build UploadSuccess info
                int status = response.code();
                // The ETag feeds the MD5 check in reportSuccess; the headers map keeps one value
                // per name, the last one okhttp returns for it.
                String etag = response.header("ETag");
                Headers hdrs = response.headers();
                java.util.Map<String,String> headers = new java.util.HashMap<>();
                for (String name : hdrs.names()) {
                    headers.put(name, hdrs.get(name));
                }
                UploadSuccess info = new UploadSuccess(status, etag, headers);
                reportSuccess(info);
            } else {
                // Determine failure details
                String message = response.message();
                String requestUrl = response.request().url().toString();
                String raw = "";
                // Reading the body consumes it; any read error leaves raw as an empty string.
                try { if (response.body()!=null) raw = response.body().string(); } catch (Exception ignore) {}
                String finalMsg = (message != null && !message.isEmpty()) ? message : ("HTTP " + response.code());
                // A status of 500 or above is SERVER, anything lower is CLIENT; 5xx and 429 are
                // retryable. For example 403 gives CLIENT and not retryable, 503 gives SERVER and
                // retryable.
                com.uxcam.internals.ErrorCategory category = (response.code() >= 500) ? com.uxcam.internals.ErrorCategory.SERVER : com.uxcam.internals.ErrorCategory.CLIENT;
                Integer status = response.code();
                boolean retryable = (response.code() >= 500) || (response.code() == 429);

                // Build headers map
                java.util.Map<String,String> hdrs = new java.util.HashMap<>();
                Headers r = response.headers();
                for (String n : r.names()) hdrs.put(n, r.get(n));

                UploadFailure info = new UploadFailure(status, finalMsg, category, retryable, null, raw, hdrs, requestUrl);
                // The failure is reported, and its callback fired, before the exception is thrown.
                reportFailure(info);

                // Create appropriate exception based on validation result
                IOException exception;
                // With 201 expected and 200 received the message reads "Upload response code
                // mismatch: expected 201 but got 200"; without an expected code a 404 gives
                // "Upload failed with response code: 404".
                if (expectedStatus != null && actualStatus != expectedStatus.intValue()) {
                    // Specific status code mismatch (when success_action_status is provided)
                    exception = new IOException(String.format("Upload response code mismatch: expected %d but got %d", expectedStatus, actualStatus));
                } else {
                    // Generic HTTP failure (fallback validation)
                    exception = new IOException("Upload failed with response code: ".concat(String.valueOf(actualStatus)));
                }
                throw exception;
            }
        } catch (Throwable thrown) {
            // Rethrows the IOException built above, or anything thrown by reportSuccess or
            // reportFailure, without wrapping it, even though the method declares no checked
            // exception.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Handles text-only mode enforcement.
     * Only allows files starting with "data" in text-only mode.
     */
    public final void enforceTextOnly(boolean isTextOnly) throws MobileDataRestrictedException {
        // In text-only mode a name such as "data_1.txt" passes, while "clip.mp4" is released from
        // the tracker and rejected with an exception that upload2 turns into a SKIPPED failure.
        if (isTextOnly && !this.file.getName().startsWith("data")) {
            // Remove from tracker since we're not going to upload
            ((DefaultFileTracker) fileTracker).release(this.file);

            throw new MobileDataRestrictedException("File upload skipped: Mobile data restricted to text files only");
        }
    }

    /**
     * Logs the failure and fires the callback; the callback still fires when anything in the
     * logging block throws.
     */
    public final void reportFailure(UploadFailure failure) {
        Integer responseCode = failure.responseCode;

        try {
            // Each "$" in the name becomes "/", so "a$b.txt" is logged as "a/b.txt".
            String fileName = (file != null) ? file.getName().replace("$", "/") : "unknown";

            // Track mobile data usage
            if (responseCode != null && file != null) {
                // Mobile data usage is recorded only when a response code exists, meaning the
                // request reached the server, and the network is mobile.
                long fileSize = file.length();
                if (NetworkEnvironment.getNetworkType(context) == com.uxcam.internals.NetworkType.MOBILE) {
                    if (NetworkEnvironment.getNetworkType(context) == com.uxcam.internals.NetworkType.MOBILE) {
                        new UploadContext(context, 0).recordUsage(fileSize);
                    }
                }
            }

            // Collapsed Logging: Upload Failed
            String httpMessage = failure.message;
            LogEvent event = new LogEvent();
            event.message = "[#status#] #method#".
                    replace("#method#", "File Upload: failed").replace("#status#", "FAIL");
            // A failure without a response, such as a policy skip, is logged with response code
            // -1.
            event.addField("response_code", String.valueOf(responseCode != null ? responseCode : -1));
            event.addField("http_response", httpMessage);
            event.addField("file_name", fileName);
            event.addField("is_offline", String.valueOf(false));
            event.addField("url", failure.url != null ? failure.url : "");
            event.addField("response_body", failure.responseBody != null ? failure.responseBody : "");
            event.send(2);
        } catch (Throwable ignore) {
        }
        // The callback gets the same UploadFailure that was passed in.
        UploadCallback callback = (file == null) ? null : callbacks.remove(file.getAbsolutePath());
        if (callback != null) callback.onPrimaryAction(failure);
    }

    /**
     * The file is deleted and the callback fired only when the response ETag contains the computed
     * MD5; otherwise the file stays and no callback fires.
     */
    public final void reportSuccess(UploadSuccess info) {
        String s3ETag = info.etag;
        // Captured before any deletion, so the success log still reports the size of the uploaded
        // file.
        long fileSize = (file != null) ? file.length() : 0L;


        // MD5 Confirmation if possible: compare Etag contains computed MD5
        boolean md5Valid = false;
        // A substring match tolerates quotes around the ETag value; if either the ETag or md5 is
        // null, md5Valid stays false and the method ends at the warning below.
        if (s3ETag != null && md5 != null) {
            // A mismatch logs the expected MD5 and the ETag, then returns with the file kept and
            // no callback fired.
            if (!s3ETag.contains(md5)) {
                String result = "[#status#] #method#".
                        replace("#method#", "File Upload: MD5 validation failed").replace("#status#", "FAIL");
                String fileName = (file != null) ? file.getAbsolutePath() : "unknown";
                HashMap<String,Object> map = new HashMap<String,Object>();
                map.put("file_name",fileName);
                map.put("expected_md5",md5);
                map.put("s3_etag",s3ETag);
                AnalyticsLogger.logFailure(result, map);
                DebugLogger.warn("Upload integrity check failed: ETag does not match MD5");
                // Don't delete file if integrity check fails
                return;
            }
            md5Valid = true;
        }

        // Track mobile data usage - always track successful uploads on mobile
        if (NetworkEnvironment.getNetworkType(context) == com.uxcam.internals.NetworkType.MOBILE) {
            if (NetworkEnvironment.getNetworkType(context) == com.uxcam.internals.NetworkType.MOBILE) {
                new UploadContext(context, 0).recordUsage(fileSize);
            }
        }

        // Delete upload file only after confirmed MD5 integrity
        if (md5Valid) {

            // Data and text files are kept while an upload manifest is present next to them
            if (file == null
                    || !file.getName().startsWith("data") && !PathResolver.isTextFile(file.getName())
                    || !new File(file.getParentFile(), "upload_manifest.json").isFile()) {
                // The file is kept only when it is a data or text file and an upload_manifest.json
                // sits in its folder; "data_0.txt" beside a manifest stays, while "clip.mp4" is
                // deleted even when a manifest is present.
                try {
                    FileUtils.delete(file);
                } catch (Exception e) {
                    // Silently ignore delete failures
                }

                // After the file is removed its folder is checked and cleaned up when nothing
                // uploadable is left in it.
                File parentFolder = file.getParentFile();
                if (parentFolder != null) {
                    // Locking by folder name makes uploaders finishing in the same folder take
                    // turns listing and deleting it.
                    ReentrantLock fileLock = FolderLocks.lockFor(parentFolder.getName());
                    fileLock.lock();

                    try {
                        // Listed after the deletion above, so the uploaded file itself is no
                        // longer counted.
                        File[] filesInFolder = parentFolder.listFiles();
                        if (filesInFolder != null && filesInFolder.length != 0) {
                            boolean containsAllowed = false;
                            for (File f : filesInFolder) {
                                // A manifest anywhere in the folder keeps the folder and
                                // everything in it.
                                if ("upload_manifest.json".equals(f.getName())) {
                                    containsAllowed = true;
                                    break;
                                }
                            }
                            if (!containsAllowed) {
                                for (File f : filesInFolder) {
                                    String name = f.getName();
                                    // Any remaining data, text, icon, bundle.zip or debug log file
                                    // also keeps the folder, since it still has something to
                                    // upload.
                                    if ((name.startsWith("data")
                                            || PathResolver.isTextFile(name)
                                            || name.startsWith("icon")
                                            || "bundle.zip".equals(name)
                                            || "UXCamDebugLog.log".equals(name))) {
                                        containsAllowed = true;
                                        break;
                                    }
                                }
                            }

                            // Remove the folder with its settings once no file of it is left to upload
                            if (!containsAllowed) {
                                // Removes the folder's mobile data override and, when getFolderKey
                                // returns a non-empty key, both that key and its
                                // "verification_response_" entry from the preferences.
                                Context ctx = this.context;
                                SharedPreferences preferences = (ctx != null)
                                        ? ctx.getSharedPreferences("UXCamPreferences", 0) : null;
                                String folderName = parentFolder.getName();
                                String folderKey = FileUtils.getFolderKey(parentFolder);
                                String overrideKey = "override_mobile_data_data_only_setting_" + folderName;
                                if (preferences != null) {
                                    preferences.edit().remove(overrideKey).apply();
                                }
                                if (!folderKey.isEmpty()) {
                                    if (preferences != null) {
                                        preferences.edit().remove(folderKey).apply();
                                    }
                                    String verificationKey = "verification_response_".concat(folderKey);
                                    if (preferences != null) {
                                        preferences.edit().remove(verificationKey).apply();
                                    }
                                }
                                // Only files that none of the checks above matched remain here;
                                // they are deleted before the folder so it can be removed.
                                for (File f : filesInFolder) {
                                    try {
                                        FileUtils.delete(f);
                                    } catch (Exception e) {
                                        // Silently ignore delete failures
                                    }
                                }
                                try {
                                    FileUtils.delete(parentFolder);
                                } catch (Exception e) {
                                    // Silently ignore delete failures
                                }
                            }
                        } else {
                            // An empty or unlistable folder is deleted directly.
                            try {
                                FileUtils.delete(parentFolder);
                            } catch (Exception e) {
                                // Silently ignore delete failures
                            }
                        }
                    } finally {
                        // Unlocked in finally so an exception during cleanup cannot leave the
                        // folder lock held.
                        fileLock.unlock();
                    }
                }
            }

            // Log success
            LogEvent event = new LogEvent();
            event.message = "[#status#] #method#".
                    replace("#method#", "File Upload: success").replace("#status#", "SUCCESS");
            event.addField("file_name", file != null ? file.getAbsolutePath() : "unknown");
            event.addField("file_size", String.valueOf(fileSize));
            event.addField("is_offline", String.valueOf(false));
            event.addField("response_code", "" + info.statusCode);
            event.addField("md5_validated", "" + md5Valid);
            event.addField("s3_etag", s3ETag);
            event.send(1);

            // Any exception while stopping the upload service is ignored so the callback below
            // still fires.
            try { UXCamHelper.stopUploadServiceIfIdle(); } catch (Exception ignore) {}

            UploadCallback callback = (file == null) ? null : callbacks.remove(file.getAbsolutePath());
            // Success is reported through onSecondaryAction, whereas failures use onPrimaryAction.
            if (callback != null) callback.onSecondaryAction(info);
            return;
        }

        // Reached only when the ETag or MD5 was missing: the file is kept and no callback fires.
        DebugLogger.warn("Refusing to delete file - upload integrity not confirmed");
    }

    /**
     * Swallows every throwable, including a cast failure, so callers in finally blocks never see
     * an exception from releasing.
     */
    public final void removeFromTracker() {
        try{
            ((DefaultFileTracker) fileTracker).release(file);
        }catch(Throwable t){

        }

    }

    /**
     * Prepares the upload plan for the current file from the upload configuration.
     * Returns false when the file is not to be uploaded.
     */
    public final boolean prepareUpload(JSONObject uploadConfig) throws Exception {
        // The type's ordinal picks the config folder name and content type; an unknown type
        // reports an error and nothing is uploaded.
        com.uxcam.internals.d00 fileType = FileTypeResolver.fromFileName(file.getName());
        FileTypeInfo typeInfo;
        switch (fileType.ordinal()) {
            case 0:
                // The extension check ignores case, so "rec.ZIP" is sent as application/zip and
                // any other video extension as video/mp4.
                typeInfo = new FileTypeInfo(
                        FileExtensions.getExtension(file),
                        "video",
                        FileExtensions.getExtension(file).equalsIgnoreCase("zip") ? "application/zip" : "video/mp4"
                );
                break;

            case 1:
                typeInfo = new FileTypeInfo(
                        FileExtensions.getExtension(file),
                        "data",
                        FileExtensions.getExtension(file).equalsIgnoreCase("zip") ? "application/zip" : "text/plain"
                );
                break;

            case 2:
                typeInfo = new FileTypeInfo(
                        FileExtensions.getExtension(file),
                        "icon",
                        "image/png"
                );
                break;

            case 3:
                typeInfo = new FileTypeInfo(
                        FileExtensions.getExtension(file),
                        "bundle",
                        "application/zip"
                );
                break;

            case 4:
                typeInfo = new FileTypeInfo(
                        FileExtensions.getExtension(file),
                        "sdklogs",
                        "text/plain"
                );
                break;

            default:
                // Unexpected block - file type not recognized
                ErrorReporter.report();
                return false;
        }

        // The config for this type sits under its folder name, for example "video"; a missing
        // entry becomes an empty object, which gives an empty url.
        JSONObject fileFolderConfig = uploadConfig.optJSONObject(typeInfo.folder);
        if (fileFolderConfig == null) {
            fileFolderConfig = new JSONObject();
        }

        // Extract configuration data
        String url = fileFolderConfig.optString("url");
        JSONObject fileData = fileFolderConfig.optJSONObject("body");
        if (fileData == null) {
            fileData = new JSONObject();
        }
        // Read before the body is changed; an absent value gives an empty string, which
        // handleResponse treats as no expected status.
        String s3SuccessActionStatus = fileData.optString("success_action_status");

        // Prepare S3 upload parameters
        fileData.remove("file");
        // A key "abc" for an mp4 becomes "abc.mp4", a missing key becomes ".mp4", and a key ending
        // in "." such as "abc." is left unchanged.
        String fileKey = fileData.optString("key");
        if (!fileKey.endsWith(".")) {
            fileKey += "." + typeInfo.extension;
        }
        fileData.put("key", fileKey);

        // The plan is stored before the icon check, so it is set even when this method returns
        // false.
        uploadPlan = new UploadPlan(
                typeInfo.contentType,
                fileData,
                url,
                s3SuccessActionStatus
        );

        // Icons without a destination url are dropped
        if (fileType == com.uxcam.internals.d00.ICON && url.isEmpty()) {
            File iconFile = this.file;
            try {
                if (iconFile.exists()) {
                    iconFile.delete();
                }
            } catch (Exception e) {
                // Silently ignore delete failures
            }
            return false;
        }

        return true;
    }

    /**
     * Logs the start of a multipart upload with the file size, 0 if the file is gone, and the MD5
     * computed in performUpload.
     */
    public final void logUploadStart() {
        String method = "File Upload: start upload";
        String result = "[#status#] #method#".
                         replace("#method#", method).replace("#status#", "START");
        String fileName = file.getAbsolutePath();
        HashMap<String,Object> map = new HashMap<String,Object>();
        map.put("file_name",fileName);

        String field = "";
        field = field + (file.exists() ? file.length() : 0L);
        map.put("file_size",field);
        map.put("is_offline_session",String.valueOf(false));
        map.put("md5",md5);
        AnalyticsLogger.logEvent(result, map);
    }

    /**
     * Tracks the file and uploads it, unless its session folder is already uploaded
     * or is the current session; such files are deleted and reported as successful.
     */
    public final void upload(Context context, File file) {
        ((DefaultFileTracker) fileTracker).track(file);
        // Tracking happens before the session check, so files skipped below must be removed from
        // pendingFiles explicitly.
        this.context = context;
        this.file = file;

        // Find the session folder: the ancestor directly below the storage root
        String basePath = PathResolver.getStorageRoot(true);
        File sessionFolder = null;
        if (basePath != null) {
            File baseDir = new File(basePath);
            // A directory starts the walk at itself, so passing /r/s1 directly also yields s1.
            File cursor = file.isDirectory()? file:file.getParentFile();
            while (cursor != null) {
                File parent = cursor.getParentFile();
                if (parent != null) {
                    boolean parentIsBase;
                    try {
                        // Canonical paths make symlinked or relative forms of the root match; if
                        // they cannot be resolved the plain File comparison is used.
                        parentIsBase = parent.getCanonicalFile().equals(baseDir.getCanonicalFile());
                    } catch (IOException e) {
                        parentIsBase = parent.equals(baseDir);
                    }
                    if (parentIsBase) {
                        sessionFolder = cursor;
                        break;
                    }
                }
                cursor = parent;
            }
        }
        // With no storage root or no matching ancestor the id is null and the file goes straight
        // to upload2.
        String currentSessionId = (sessionFolder != null) ? sessionFolder.getName() : null;
        if (currentSessionId != null && !currentSessionId.isEmpty()) {
            boolean isCurrentSession = false;
            try {
                // Any exception from the upload state store is treated as not ready.
                isCurrentSession = UploadManager.getInstance().uploadStateStore.isReady(currentSessionId);
            } catch (Exception ignore) {}
            SessionLifecycle lifecycle = SessionLifecycle.instance;
            SessionState state;
            // The file belongs to the current session when the lifecycle's current state is a
            // SessionReference carrying the same id.
            boolean isCurrent = lifecycle != null && currentSessionId.length() != 0
                    && (state = lifecycle.currentSessionState) instanceof SessionReference
                    && java.util.Objects.equals(((SessionReference) state).sessionId, currentSessionId);
            // Such files are removed from pendingFiles, deleted if they are plain files, and
            // reported as a 204 success with no ETag, without any network request; directories are
            // not deleted.
            if (isCurrentSession || isCurrent) {
                DefaultFileTracker tracker = (DefaultFileTracker) fileTracker;
                tracker.pendingFiles.remove(file.getAbsolutePath());
                if (file.isFile()) file.delete();
                UploadSuccess resp = new UploadSuccess(204, null, Collections.emptyMap());
                UploadCallback cb2 = (this.file == null) ? null : callbacks.remove(this.file.getAbsolutePath());
                if (cb2 != null) cb2.onSecondaryAction(resp);
                return;
            }
        }

        upload2(context,file);
    }

    /**
     * Returns true for any directory with children, even when every child ends in ".usid" and
     * nothing is uploaded; returns false for a file or an empty directory.
     */
    public final boolean uploadChildren(){
        File[] children = file.listFiles();
        if(children != null && children.length != 0) {
            for (File child : children) {
                if (child.getName().endsWith(".usid")) {
                    continue;
                }
                // Each child gets a fresh uploader sharing this one's dependencies, since file,
                // md5 and uploadPlan are per-instance state that an upload overwrites.
                ModularFileUploader childUploader = new ModularFileUploader(
                        this.networkEnvironment,
                        this.settings,
                        this.mobileDataPolicy,
                        this.eventSink,
                        this.dataLimiter,   // can be same shared instance
                        this.fileTracker,
                        this.sessionConfig
                );
                // Children are uploaded one after another on the calling thread, and a child
                // directory recurses through its own uploadChildren.
                childUploader.upload2(context, child);
            }
            return true;
        }
        return false;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }

}
