/*
 * Checks the uploader against a local upload backend whose bucket lives in a temporary folder.
 * Each test presigns a form for session s1, uploads a small file through it, and reads two things:
 * the outcome that reaches the removal listener and what the bucket kept. The backend is started
 * before every test and stopped after it, so no stored object or queued failure carries over to
 * the next test.
 */
package app.session2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.uxcam.backend.UploadBackend;
import com.uxcam.internals.ErrorCategory;
import com.uxcam.internals.UploadFileType;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class S3UploaderTest
{
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private UploadBackend backend;

    @Before
    public void startBackend() throws Exception
    {
        backend = new UploadBackend(folder.newFolder("bucket"));
        backend.start(0);
    }

    @After
    public void stopBackend()
    {
        backend.stop();
    }

    /** Uploads file as the session's data file; gives the outcome (SuccessResponse or UploadFailure). */
    private Object upload(JSONObject settings, File file) throws Exception
    {
        CompletableFuture<Object> outcome = new CompletableFuture<>();
        // The "data" given here is the settings key that the passing uploads fill; the config case
        // fills only "video" and is reported as CONFIG.
        FileTypeDescriptor descriptor = new FileTypeDescriptor(UploadFileType.DATA, "data", f -> "text/plain", f -> true);
        new S3Uploader(descriptor, ResponseJsonKey::new, new OkHttpClient()).upload(file, settings, new FileRemovalListener()
        {
            // Each callback completes the future with the object it is handed, and callers cast
            // the result to the kind they expect.
            @Override public void onSuccess(UploadFailure failure) { outcome.complete(failure); }

            @Override public void onFailure(SuccessResponse response) { outcome.complete(response); }
        });
        // If the listener is never called, get throws a TimeoutException after 20 seconds and the
        // test fails instead of hanging.
        return outcome.get(20, TimeUnit.SECONDS);
    }

    private File file(String text) throws Exception
    {
        // TemporaryFolder.newFile throws when the name already exists, so a test calls file once
        // and reuses the result.
        File file = folder.newFile("data.txt");
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void aFileGoesUpWithThePresignedFormAndIsKeptUnderItsKeyWithTheExtension() throws Exception
    {
        // From the cases below, 1000 is the largest size the form accepts (a limit of 5 refuses a
        // 10-byte file), and "201" is the status S3 is asked to answer with.
        JSONObject settings = new JSONObject().put("data", backend.presign("s1", "data", 1000, "201", 600));
        SuccessResponse response = (SuccessResponse) upload(settings, file("{\"events\":[]}"));
        assertEquals(201, response.getResponseCode());
        // Only the length is compared, so any 32-character ETag inside quotes passes.
        assertEquals("\"c7ba3e2cc2b4c3e34a1d6d6d6dbd3ba0\"".length(), response.getEtag().length());
        // The stored key ends in the uploaded file's name with its extension, and its value is the
        // stored size: the body written by file is 13 bytes.
        assertEquals(Long.valueOf(13), backend.held("s1").get("sessions/s1/data.txt"));
    }

    @Test
    public void failuresAreMappedToServerClientValidationAndConfig() throws Exception
    {
        // Ten bytes, within the 1000-byte limit and over the 5-byte one.
        File file = file("0123456789");
        // The next POST is answered 503, which falls into the SERVER category and is marked
        // retryable.
        backend.failNext(503, 1);
        UploadFailure server = (UploadFailure) upload(new JSONObject().put("data", backend.presign("s1", "data", 1000, "201", 600)), file);
        assertEquals(ErrorCategory.SERVER, server.getFailureKind());
        assertTrue(server.isRetryable());

        // A 5-byte limit against the 10-byte file makes S3 refuse the POST with 400, a client
        // error that is not retried.
        UploadFailure tooLarge = (UploadFailure) upload(new JSONObject().put("data", backend.presign("s1", "data", 5, "201", 600)), file);
        assertEquals(ErrorCategory.CLIENT, tooLarge.getFailureKind());
        assertEquals(Integer.valueOf(400), tooLarge.getResponseCode());
        assertFalse(tooLarge.isRetryable());

        // S3 answers 204 for a success_action_status other than 200 or 201: a 2xx the form did not ask for
        UploadFailure validation = (UploadFailure) upload(new JSONObject().put("data", backend.presign("s1", "data", 1000, "202", 600)), file);
        assertEquals(ErrorCategory.VALIDATION, validation.getFailureKind());
        assertFalse(validation.isRetryable());

        // These settings hold only a "video" form, so nothing sits under the descriptor's "data"
        // key.
        UploadFailure config = (UploadFailure) upload(new JSONObject().put("video", backend.presign("s1", "video", 1000, "201", 600)), file);
        assertEquals(ErrorCategory.CONFIG, config.getFailureKind());
        // only the 204 stored its file: the refused POSTs left nothing in the bucket
        assertEquals(1, backend.held("s1").size());
    }
}
