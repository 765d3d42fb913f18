package com.talravel.android.start;

import android.content.Context;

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
