package com.talravel.android.start;

import android.content.Context;
import android.content.Intent;

import app.core.Sdk;
import app.session2.DataArtifactWriter;
import app.session2.FileRemovalListener;
import app.session2.FileTypeDescriptor;
import app.session2.ResponseJsonKey;
import app.session2.S3Uploader;
import app.session2.SuccessResponse;
import app.session2.UploadFailure;

import com.uxcam.backend.UploadBackend;
import unnamed.CancellationRequester;
import unnamed.SessionRegistry;
import unnamed.SessionState2;
import unnamed.SessionUploader;
import unnamed.UploadEvent;
import unnamed.UploadEventBus;
import com.uxcam.internals.SessionUploadWorker;
import com.uxcam.internals.WorkState;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import app.session2.SessionUploadScheduler;
import app.session2.SessionStopController;
import com.uxcam.UXCam;
import com.uxcam.service.UploadService;
import app.session2.ScreenRecorderConstants;
import unnamed.SessionContext;
import com.uxcam.internals.UploadFileType;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * The session recording SDK's uploads (its upload backend and S3 bucket are a stand-in on this
 * machine, {@link UploadBackend}). Lines after {@code uxupload}:
 * <ul>
 *   <li>{@code backend [port=N]}: serves the backend and bucket on localhost;</li>
 *   <li>{@code session id=ID [max=BYTES] [status=201|204] [expires=SECONDS]}: the session's upload
 *   settings: the backend's presigned POST forms for each file type (what its verification answer
 *   holds under data.s3, which the refused verification never hands over here);</li>
 *   <li>{@code write FILE TEXT}: a file of the session (a path under {@code files/} is in the app's files folder);</li>
 *   <li>{@code artifact FILE JSON}: the session's data artifact, written by the SDK's {@code DataArtifactWriter}:
 *   data.zip encrypted (its AES key and IV RSA-encrypted with the backend's public key, which the settings
 *   hand over), any other name plain text;</li>
 *   <li>{@code upload TYPE FILE}: uploads FILE through the SDK's {@code S3Uploader} (TYPE data, video,
 *   icon, sdklogs or bundle) and prints its outcome;</li>
 *   <li>{@code fail status=N count=N}: the backend answers the next count POSTs (uploads, cancel calls) with status;</li>
 *   <li>{@code cancel [reason=N]}: the SDK's cancel call for the session ({@code CancellationRequester}, to the
 *   session's cancel URL, what the verification answer holds as data.cancelledSessionUrl) and its outcome;</li>
 *   <li>{@code store ID [data=FILE] [video=FILE] [backend=BACKEND_ID] [status=STATE] [failures=N]}: the stopped session's upload manifest
 *   (unnamed/SessionState2 in the SDK's SessionRegistry): its files, its backend id, and as its stored upload
 *   authorization and cancel URL the settings of the last {@code session} line;</li>
 *   <li>{@code cancelsession ID [reason=N]}: the session is cancelled in its manifest;</li>
 *   <li>{@code worker ID}: WorkManager runs the SDK's SessionUploadWorker for the session; prints how the work
 *   ended, what the uploader reported, and the manifest after it; {@code schedule ID [expedited [delay=MS]]}: the
 *   same through the SDK's SessionUploadScheduler (constrained work, or expedited work);</li>
 *   <li>{@code recover}: what the SDK does for its stored sessions at its next start: each session folder's
 *   manifest is put back to ready (SessionUploader.markReady) and its upload scheduled;</li>
 *   <li>{@code service COMMAND [session_id=ID]}: the SDK's UploadService is started with COMMAND (session_upload,
 *   upload_batch, send_offline_data, screen_upload), as the SDK's caller starts it; prints the upload as {@code worker};</li>
 *   <li>{@code stop [manual] [crash=TEXT] [cancel] [target=ID]}: the SDK's SessionStopController stops the session
 *   that the state machine runs (or the stale session ID): a stopped session is kept on disk and its upload
 *   scheduled; prints the stop's result, the state after it, the listener's answer, and the upload as {@code worker};</li>
 *   <li>{@code report ID}: the backend's report of what it holds for session ID;
 *   {@code requests}: the requests that reached the backend since the last such line.</li>
 * </ul>
 */
class UploadStart
{
    static UploadBackend backend;
    static JSONObject settings;
    static String cancelUrl;
    static final OkHttpClient client = new OkHttpClient();
    static int shown;

    static void call(Context context, PrintStream out, String line) throws Exception
    {
        String[] words = line.split("\\s+", 3);
        Map<String, String> values = new LinkedHashMap<>();
        for (String word : line.split("\\s+"))
        {
            int equals = word.indexOf('=');
            if (equals > 0) values.put(word.substring(0, equals), word.substring(equals + 1));
        }
        switch (words[0])
        {
            case "backend":
                File folder = Files.createTempDirectory("uxupload").toFile();
                backend = new UploadBackend(folder);
                shown = 0;
                out.println("backend: " + backend.start(Integer.parseInt(values.getOrDefault("port", "0"))));
                break;
            case "session":
                JSONObject s3 = new JSONObject();
                for (String type : new String[]{"data", "video", "icon", "sdklogs", "bundle"})
                {
                    s3.put(type, backend.presign(values.get("id"), type, Long.parseLong(values.getOrDefault("max", "524288000")),
                            values.getOrDefault("status", "201"), Long.parseLong(values.getOrDefault("expires", "3600"))));
                }
                settings = s3;
                cancelUrl = backendUrl() + "/sessions/" + values.get("id") + "/cancel";
                // what the verification answer for backend session ID would leave in the SDK's verification cache
                JSONObject answer = new JSONObject().put("data", new JSONObject().put("s3", s3).put("cancelledSessionUrl", cancelUrl));
                context.getSharedPreferences("uxcam_verification_cache", Context.MODE_PRIVATE).edit().putString("verification_cache_session_" + values.get("id").hashCode(),
                        new JSONObject().put("payload", answer).put("created_at", System.currentTimeMillis()).toString()).commit();
                Sdk.setPublicKey(backend.keys.getPublic());
                out.println("upload settings: " + s3.getJSONObject("data").getString("url") + " " + s3.names());
                break;
            case "write":
                File file = file(context, words[1]);
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), words[2].getBytes(StandardCharsets.UTF_8));
                out.println("file: " + words[1] + " " + file.length() + " bytes");
                break;
            case "artifact":
                File artifact = file(context, words[1]);
                DataArtifactWriter.INSTANCE.writeDataArtifact(words[2], artifact, artifact.getName().endsWith(".zip"));
                out.println("data artifact: " + words[1] + " " + artifact.length() + " bytes" + (artifact.getName().endsWith(".zip") ? " entries " + entries(artifact) : ""));
                break;
            case "upload":
                upload(out, words[1], file(context, words[2]));
                break;
            case "fail":
                backend.failNext(Integer.parseInt(values.get("status")), Integer.parseInt(values.get("count")));
                out.println("backend fails the next " + values.get("count") + " POSTs with " + values.get("status"));
                break;
            case "cancel":
                CancellationRequester requester = new CancellationRequester(context);
                int reason = Integer.parseInt(values.getOrDefault("reason", "1"));
                Object cancelled = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> requester.cancel(cancelUrl, reason, continuation));
                out.println("cancel: " + cancelled);
                break;
            case "store":
                SessionRegistry registry = new SessionRegistry(context);
                SessionState2 state = new SessionState2();
                state.setLocalSessionId(words[1]);
                state.setBackendSessionId(values.get("backend"));
                state.setCreatedAt(System.currentTimeMillis());
                if (values.containsKey("data")) state.setDataFile(file(context, values.get("data")).getAbsolutePath());
                if (values.containsKey("video")) state.setVideoFile(file(context, values.get("video")).getAbsolutePath());
                state.setDataReady(state.getDataFile() != null);
                state.setHasVideo(state.getVideoFile() != null);
                state.setVideoReady(state.getVideoFile() != null);
                state.setUploadAuthorization(settings == null ? null : settings.toString());
                state.setCancelSessionUrl(cancelUrl);
                state.setStatus(WorkState.valueOf(values.getOrDefault("status", "READY")));
                state.setFailureCount(Integer.parseInt(values.getOrDefault("failures", "0")));
                SessionRegistry.write(SessionRegistry.sessionFile(words[1]), state);
                out.println("manifest: " + manifest(registry, words[1]));
                break;
            case "cancelsession":
                new SessionRegistry(context).update(words[1], s -> { s.markCancelled(Integer.parseInt(values.getOrDefault("reason", "1"))); return kotlin.Unit.INSTANCE; });
                out.println("manifest: " + manifest(new SessionRegistry(context), words[1]));
                break;
            case "worker":
                CustomerIoFlutter.startWorkManager(context);
                OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SessionUploadWorker.class)
                        .setInputData(new Data.Builder().putString("session_id", words[1]).build()).build();
                WorkManager.getInstance(context).enqueue(request).getResult().get(20, TimeUnit.SECONDS);
                worker(context, out, words[1]);
                break;
            case "schedule":
                CustomerIoFlutter.startWorkManager(context);
                SessionUploadScheduler scheduler = new SessionUploadScheduler(context);
                long delay = Long.parseLong(values.getOrDefault("delay", "0"));
                out.println("scheduled: " + (line.contains(" expedited") ? scheduler.enqueueExpeditedUpload(delay, words[1]) : scheduler.enqueueUpload(words[1])));
                worker(context, out, words[1]);
                break;
            case "recover":
                // the SDK's next start: each session folder on disk is put back to ready unless a live run holds it,
                // and its upload is scheduled (SessionUploader.uploadPendingBatches); the uploader chooses what goes up
                SessionUploader uploader = new SessionUploader(context);
                CustomerIoFlutter.startWorkManager(context);
                java.util.List<String> recovered = uploader.uploadPendingBatches();
                worker(context, out, null);
                for (String id : recovered) out.println("recovered " + id + ": " + manifest(uploader.getSessionStore(), id));
                break;
            case "service":
                // what the SDK's caller sends (the command, and the session, in the start intent); Android then creates
                // the service and hands it the intent; the line waits for what the service launched
                CustomerIoFlutter.startWorkManager(context);
                if (UXCam.appContext == null) UXCam.appContext = context;
                listen();
                if (values.containsKey("session_id"))
                {
                    context.startService(new Intent(context, UploadService.class).putExtra(UploadService.KEY_INTENT_SERVICE, words[1])
                            .putExtra(UploadService.EXTRA_SESSION_ID, values.get("session_id")));
                }
                else UploadService.startWithCommand(context, words[1]);
                Intent started = org.robolectric.Shadows.shadowOf((android.app.Application) context.getApplicationContext()).getNextStartedService();
                org.robolectric.android.controller.ServiceController<UploadService> service = org.robolectric.Robolectric.buildService(UploadService.class, started).create().startCommand(0, 1);
                kotlinx.coroutines.Job job = (kotlinx.coroutines.Job) service.get().getCoroutineContext().get(kotlinx.coroutines.Job.Key);
                for (long end = System.currentTimeMillis() + 30000; kotlin.sequences.SequencesKt.count(job.getChildren()) > 0 && System.currentTimeMillis() < end; ) Thread.sleep(20);
                out.println("service: " + started.getStringExtra(UploadService.KEY_INTENT_SERVICE) + " handled");
                worker(context, out, values.get("session_id"));
                service.destroy();
                break;
            case "stop":
                // the app hands the SDK its context, as it does at its start
                if (UXCam.appContext == null) UXCam.appContext = context;
                SessionStopController stopper = ScreenRecorderConstants.getInstance().getStopController();
                CustomerIoFlutter.startWorkManager(context);
                SessionContext target = values.containsKey("target") ? new SessionContext(values.get("target"), null, null) : null;
                String stopping = target != null ? target.getSessionId() : UXCam.lifecycle().getStateView().getValue().sessionId();
                String[] told = new String[1];
                Object stopped = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> stopper.stopSession(target, line.contains(" manual"),
                        values.getOrDefault("crash", ""), line.contains(" cancel"), (id, flag) -> told[0] = id + " " + flag, continuation));
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                out.println("stop: " + stopped + " state: " + UXCam.lifecycle().getStateView().getValue() + " listener: " + told[0]);
                worker(context, out, stopping);
                break;
            case "report":
                try (Response response = client.newCall(new Request.Builder().url(backendUrl() + "/sessions/" + words[1]).build()).execute())
                {
                    out.println("report: " + response.code() + " " + response.body().string());
                }
                break;
            case "requests":
                synchronized (backend)
                {
                    for (; shown < backend.requests.size(); shown++) out.println("backend got: " + backend.requests.get(shown));
                }
                break;
            default:
                throw new IllegalArgumentException("uxupload: unknown line " + line);
        }
    }

    static final java.util.List<UploadEvent> events = new java.util.concurrent.CopyOnWriteArrayList<>();
    static final java.util.Set<java.util.UUID> reported = new java.util.HashSet<>();

    /** WorkManager runs the upload worker that was enqueued for the session; the uploader's events and the manifest follow. */
    static void worker(Context context, PrintStream out, String id) throws Exception
    {
        // the app hands the SDK its context, as it does at its start (a failed run's retry is scheduled with it)
        if (UXCam.appContext == null) UXCam.appContext = context;
        UploadEventBus bus = listen();
        WorkManager manager = WorkManager.getInstance(context);
        WorkQuery query = WorkQuery.Builder.fromStates(java.util.Arrays.asList(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED)).build();
        for (long end = System.currentTimeMillis() + 30000; manager.getWorkInfos(query).get().stream().anyMatch(UploadStart::runsNow) && System.currentTimeMillis() < end; )
        {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        bus.executor.submit(() -> { }).get(20, TimeUnit.SECONDS);
        for (WorkInfo info : manager.getWorkInfos(WorkQuery.Builder.fromStates(java.util.Arrays.asList(WorkInfo.State.values())).build()).get())
        {
            if (info.getTags().contains(SessionUploadWorker.class.getName()) && !reported.contains(info.getId()))
            {
                reported.add(info.getId());
                out.println("work: SessionUploadWorker " + info.getState() + (info.getTags().contains("session_upload") ? " (tag session_upload)" : ""));
            }
        }
        for (UploadEvent event : events) out.println("upload event: " + event.getType() + " " + event.getSessionId() + (event.getDetail().isEmpty() ? "" : " " + event.getDetail()));
        events.clear();
        if (id != null) out.println("manifest: " + manifest(new SessionRegistry(context), id));
    }

    /** Work that runs now: a delayed retry (the scheduler's constrained work, tagged session_upload) waits for its time. */
    static boolean runsNow(WorkInfo info)
    {
        return info.getState() == WorkInfo.State.RUNNING || !info.getTags().contains("session_upload");
    }

    /** The uploader's events are kept for the next print. */
    static UploadEventBus listen()
    {
        UploadEventBus bus = UploadEventBus.getInstance();
        if (events.isEmpty() && bus.listeners.isEmpty()) bus.listeners.add(event -> { events.add(event); return kotlin.Unit.INSTANCE; });
        return bus;
    }

    /** The manifest's upload state in brief. */
    static String manifest(SessionRegistry registry, String id)
    {
        SessionState2 state = registry.get(id);
        if (state == null) return "none";
        return "status=" + state.getStatus() + " uploadedData=" + state.getUploadedData() + " uploadedVideo=" + state.getUploadedVideo()
                + " failures=" + state.getFailureCount() + " refusals=" + state.getAuthorizationRefusals()
                + " videoFailures=" + state.getVideoFailureCount() + (state.getVideoDiscardReason() == null ? "" : " videoDiscarded=" + state.getVideoDiscardReason())
                + (state.getCancelled() ? " cancelled cancelAttempts=" + state.getCancelAttemptCount() + " cancelCompleted=" + state.getCancelCompleted() : "")
                + " authorization=" + (state.getUploadAuthorization() != null) + (state.getLastError() == null ? "" : " lastError=" + state.getLastError());
    }

    static java.util.List<String> entries(File zip) throws Exception
    {
        java.util.List<String> names = new java.util.ArrayList<>();
        try (java.util.zip.ZipFile file = new java.util.zip.ZipFile(zip))
        {
            file.stream().forEach(entry -> names.add(entry.getName()));
        }
        return names;
    }

    static String backendUrl() throws Exception
    {
        String url = settings.getJSONObject("data").getString("url");
        return url.substring(0, url.lastIndexOf('/'));
    }

    static File file(Context context, String path)
    {
        return path.startsWith("files/") ? new File(context.getFilesDir(), path.substring(6)) : new File(path);
    }

    /** The descriptor of each file type, with the content type the SDK sends for it. */
    static FileTypeDescriptor descriptor(String type)
    {
        switch (type)
        {
            case "data": return new FileTypeDescriptor(UploadFileType.DATA, type, f -> f.getName().endsWith(".zip") ? "application/zip" : "text/plain", f -> f.getName().startsWith("data"));
            case "video": return new FileTypeDescriptor(UploadFileType.VIDEO, type, f -> f.getName().endsWith(".zip") ? "application/zip" : "video/mp4", f -> true);
            case "icon": return new FileTypeDescriptor(UploadFileType.ICON, type, f -> "image/png", f -> f.getName().startsWith("icon"));
            case "sdklogs": return new FileTypeDescriptor(UploadFileType.DEBUG_LOG, type, f -> "text/plain", f -> f.getName().equals("UXCamDebugLog.log"));
            default: return new FileTypeDescriptor(UploadFileType.BUNDLE, type, f -> "application/zip", f -> f.getName().equals("bundle.zip"));
        }
    }

    static void upload(PrintStream out, String type, File file) throws Exception
    {
        CountDownLatch done = new CountDownLatch(1);
        String[] outcome = new String[1];
        S3Uploader uploader = new S3Uploader(descriptor(type), ResponseJsonKey::new, client);
        uploader.upload(file, settings, new FileRemovalListener()
        {
            @Override public void onSuccess(UploadFailure failure)
            {
                outcome[0] = "upload failed: " + failure.getFailureKind() + " " + failure.getResponseCode() + " " + failure.getErrorMessage()
                        + " retryable=" + failure.isRetryable()
                        + (failure.getResponseBody() != null && !failure.getResponseBody().isEmpty() ? " " + failure.getResponseBody() : "");
                done.countDown();
            }

            @Override public void onFailure(SuccessResponse response)
            {
                outcome[0] = "uploaded: " + response.getResponseCode() + " etag=" + response.getEtag();
                done.countDown();
            }
        });
        if (!done.await(30, TimeUnit.SECONDS)) throw new IllegalStateException("no upload outcome in 30 s");
        out.println(outcome[0]);
    }
}
