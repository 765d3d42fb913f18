/*
 * Runs SessionUploader, and the upload scheduler's WorkManager worker, against an UploadBackend
 * that keeps uploads in a temporary bucket folder, then checks each run's outcome and what it left
 * in the session's manifest. store() writes a READY manifest with real files and forms issued by
 * the backend; upload() runs one startUpload to its end and returns the outcome. Manifests live
 * under a per-test folder set on SessionRegistry.root before the registry is built. Work queued on
 * UploadEventBus is awaited by submitting an empty task and waiting on it before manifests are
 * read. Tests edit manifests with registry.update to put a session near a budget, into a claim or
 * into a cancel backoff.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.uxcam.UXCam;
import com.uxcam.backend.UploadBackend;
import com.uxcam.internals.ClaimStatus;
import app.session2.SessionUploadScheduler;
import app.session2.SignalSuccess;
import com.uxcam.internals.WorkState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
public class SessionUploaderTest
{
    /**
     * A new folder per test, so buckets and manifests never carry between tests.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private UploadBackend backend;
    private String base;
    private SessionRegistry registry;

    @Before
    public void startBackend() throws Exception
    {
        backend = new UploadBackend(folder.newFolder("bucket"));
        // The returned base address is used to build each session's cancel URL.
        base = backend.start(0);
        // Set before the registry is built, so it and the uploader read and write manifests in
        // this test's folder.
        SessionRegistry.root = folder.newFolder("uploads");
        registry = new SessionRegistry(app);
    }

    @After
    public void stopBackend() throws Exception
    {
        // the bus's outcome tasks write the manifests: they end before the folder goes
        UploadEventBus.getInstance().executor.submit(() -> { }).get();
        backend.stop();
    }

    /** A stopped session's manifest: its data (and video) file and the forms the backend issued (expiring after expires s). */
    private void store(String id, boolean video, long expires) throws Exception
    {
        SessionState2 state = new SessionState2();
        state.setLocalSessionId(id);
        state.setBackendSessionId("b-" + id);
        state.setDataFile(file(id + "/data.txt", "{\"events\":[]}").getAbsolutePath());
        state.setHasVideo(video);
        if (video) state.setVideoFile(file(id + "/video.mp4", "mp4").getAbsolutePath());
        // Forms are issued for both files even when the session has no video; a negative expiry
        // gives forms that have already expired.
        JSONObject forms = new JSONObject()
                .put("data", backend.presign(id, "data", 1000, "201", expires))
                .put("video", backend.presign(id, "video", 1000, "201", expires));
        state.setUploadAuthorization(forms.toString());
        state.setCancelSessionUrl(base + "/sessions/" + id + "/cancel");
        // Only a READY manifest is set up for a run to claim.
        state.setStatus(WorkState.READY);
        SessionRegistry.write(SessionRegistry.sessionFile(id), state);
    }

    private File file(String name, String text) throws Exception
    {
        File file = new File(folder.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private Object upload(String id) throws Exception
    {
        // A new uploader for each run, so two runs share only the manifest and the static
        // registries.
        SessionUploader uploader = new SessionUploader(app);
        // From Java, the suspend function is called by passing runBlocking's continuation straight
        // through.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> uploader.startUpload(id, continuation));
    }

    @Test
    public void theSchedulersWorkerUploadsAStoppedSessionsDataAndVideo() throws Exception
    {
        store("s1", true, 600);
        Configuration configuration = new Configuration.Builder().build();
        // Installs a WorkManager for the Robolectric application so the scheduler's work actually
        // runs.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
        assertEquals(SignalSuccess.INSTANCE, new SessionUploadScheduler(app).enqueueExpeditedUpload(0, "s1"));
        WorkManager manager = WorkManager.getInstance(app);
        // The scheduler names its unique work "session_upload_" plus the session id.
        WorkInfo info = manager.getWorkInfosForUniqueWork("session_upload_s1").get().get(0);
        // Polls at most 800 times, 25 ms apart, about 20 s, idling the main looper so work posted
        // to it runs.
        for (int i = 0; i < 800 && !info.getState().isFinished(); i++, info = manager.getWorkInfoById(info.getId()).get())
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
        SessionState2 state = registry.get("s1");
        assertTrue(state.getUploadedData() && state.getUploadedVideo());
        assertEquals("COMPLETED", state.getStatus());
        assertEquals(Long.valueOf(13), backend.held("s1").get("sessions/s1/data.txt"));
        assertEquals(Long.valueOf(3), backend.held("s1").get("sessions/s1/video.mp4"));
        // a completed session is not uploaded twice
        assertEquals(new DeferredOutcome(ClaimStatus.ALREADY_OWNED), upload("s1"));
        // expedited work with a delay is enqueued too
        assertEquals(SignalSuccess.INSTANCE, new SessionUploadScheduler(app).enqueueExpeditedUpload(60000, "s9"));
    }

    @Test
    public void failuresAreChargedToTheBudgetAndASpentBudgetEndsTheUploads() throws Exception
    {
        store("s2", false, 600);
        backend.failNext(503, 1);
        assertTrue(upload("s2") instanceof FailedOutcome);
        // A 503 charges one failure to the session's budget.
        assertEquals(1, registry.get("s2").getFailureCount());
        // the next run goes through; the claim was released
        assertEquals(new UploadedOutcome(true, false), upload("s2"));

        // a bucket that refuses the forms (expired): a refusal is charged and the forms are dropped;
        // fresh ones would need the key verification, which refuses: the session is left for later
        store("s3", false, -60);
        // The refused forms are dropped, and with the key verification refusing too, the run is
        // skipped rather than failed.
        assertEquals(SkippedOutcome.class, upload("s3").getClass());
        assertEquals(1, registry.get("s3").getAuthorizationRefusals());

        // ten failed attempts: no more network work
        store("s4", false, 600);
        // Ten failures already charged: the budget is spent before the run begins.
        registry.update("s4", s -> { s.setFailureCount(10); return Unit.INSTANCE; });
        int requests = backend.requests.size();
        assertEquals(new DeferredOutcome(ClaimStatus.BUDGET_EXHAUSTED), upload("s4"));
        // No request reaches the backend once the budget is spent.
        assertEquals(requests, backend.requests.size());
    }

    @Test
    public void aTerminalFailureGivesTheSessionUp() throws Exception
    {
        store("s10", false, 600);
        // no form for the data file: a CONFIG failure, which is not tried again
        String videoOnly = new JSONObject().put("video", backend.presign("s10", "video", 1000, "201", 600)).toString();
        registry.update("s10", s -> { s.setUploadAuthorization(videoOnly); return Unit.INSTANCE; });
        // A missing data form is a configuration failure, so the session is given up at once.
        assertEquals(TerminalFailureOutcome.class, upload("s10").getClass());
        UploadEventBus.getInstance().executor.submit(() -> { }).get();
        assertNull(registry.get("s10"));
        // Giving up removes the manifest and the session's folder.
        assertFalse(SessionRegistry.sessionFile("s10").getParentFile().exists());
    }

    @Test
    public void aFailedRunIsRetriedAfterItsBackoffAndTheTenthFailureGivesTheSessionUp() throws Exception
    {
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
        UXCam.appContext = app;
        store("s11", false, 600);
        // Two 503s queued, enough to fail this run.
        backend.failNext(503, 2);
        assertTrue(upload("s11") instanceof FailedOutcome);
        UploadEventBus.getInstance().executor.submit(() -> { }).get();
        SessionState2 state = registry.get("s11");
        assertEquals("FAILED", state.getStatus());
        assertNotNull(state.getLastError());
        // The failed run enqueues its own retry under the same unique work name.
        WorkInfo retry = WorkManager.getInstance(app).getWorkInfosForUniqueWork("session_upload_s11").get().get(0);
        assertEquals(WorkInfo.State.ENQUEUED, retry.getState());
        long delay = WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao().getWorkSpec(retry.getId().toString()).initialDelay;
        // The window is 297000 ms give or take 5%: 282150 to 311850.
        assertTrue(delay >= 282150 && delay <= 311850);
        // With nine failures charged, the next one is the tenth, and it gives the session up.
        registry.update("s11", s -> { s.setFailureCount(9); return Unit.INSTANCE; });
        assertTrue(upload("s11") instanceof FailedOutcome);
        UploadEventBus.getInstance().executor.submit(() -> { }).get();
        assertNull(registry.get("s11"));
    }

    @Test
    public void withoutStoredFormsTheVerificationCacheOfTheBackendSessionServes() throws Exception
    {
        store("s9", false, 600);
        registry.update("s9", s -> { s.setUploadAuthorization(null); return Unit.INSTANCE; });
        // The cached answer holds the data form under "data", then "s3", then "data".
        JSONObject answer = new JSONObject().put("data", new JSONObject().put("s3", new JSONObject().put("data", backend.presign("s9", "data", 1000, "201", 600))));
        // The cache key is built from the backend session id "b-s9"'s hashCode, and created_at is
        // now, so the entry counts as current.
        app.getSharedPreferences("uxcam_verification_cache", 0).edit().putString("verification_cache_session_" + "b-s9".hashCode(),
                new JSONObject().put("payload", answer).put("created_at", System.currentTimeMillis()).toString()).commit();
        assertEquals(new UploadedOutcome(true, false), upload("s9"));
    }

    @Test
    public void aVideoThatCannotGoUpIsGivenUpAndTheSessionCompletesWithoutIt() throws Exception
    {
        store("s5", true, 600);
        // Nine video failures already charged, so one more spends the video's budget.
        registry.update("s5", s -> { s.setVideoFailureCount(9); return Unit.INSTANCE; });
        // the data goes up; the video (empty) fails a tenth time, which spends its budget
        file("s5/video.mp4", "");
        Object outcome = upload("s5");
        assertEquals(new UploadedOutcome(true, false), outcome);
        SessionState2 state = registry.get("s5");
        // The video is dropped with a recorded reason while the session completes on its data
        // alone.
        assertNotNull(state.getVideoDiscardReason());
        assertEquals("COMPLETED", state.getStatus());
    }

    @Test
    public void recoveryPutsBackToReadyOnlyTheSessionsThatNoLiveRunHolds() throws Exception
    {
        store("s7", false, 600);
        store("s8", false, 600);
        for (String id : new String[]{"s7", "s8"}) registry.update(id, s -> { s.setStatus(WorkState.IN_PROGRESS); return Unit.INSTANCE; });
        // An entry here marks s8 as held by a live run, so recovery and claims leave it alone.
        ProgressRegistry.active.put("s8", 42L);
        try
        {
            SessionUploader uploader = new SessionUploader(app);
            uploader.markReady("s7");
            uploader.markReady("s8");
            assertEquals("READY", registry.get("s7").getStatus());
            assertEquals("IN_PROGRESS", registry.get("s8").getStatus());
            // The live run's hold makes the claim fail as already owned.
            assertEquals(new DeferredOutcome(ClaimStatus.ALREADY_OWNED), upload("s8"));
        }
        finally
        {
            // The registry is static, so the entry is removed even if an assertion fails.
            ProgressRegistry.active.remove("s8");
        }
    }

    @Test
    public void aCancelledSessionsCancelCallIsRetriedAfterItsBackoffUntilTheBackendTakesIt() throws Exception
    {
        store("s6", false, 600);
        registry.update("s6", s -> { s.markCancelled(3); return Unit.INSTANCE; });
        backend.failNext(503, 1);
        // The backend's 503 on the cancel call leaves the cancel to be retried.
        assertEquals(CancelOutcomeDefaults.RETRY, upload("s6"));
        SessionState2 state = registry.get("s6");
        assertEquals(1, state.getCancelAttemptCount());
        // The first retry is set at least 25 s ahead.
        assertTrue(state.getCancelRetryAfterMs() >= System.currentTimeMillis() + 25000);
        // within the backoff no call is made
        int requests = backend.requests.size();
        assertEquals(CancelOutcomeDefaults.RETRY, upload("s6"));
        assertEquals(requests, backend.requests.size());
        // Clearing the retry time makes the cancel due again.
        registry.update("s6", s -> { s.setCancelRetryAfterMs(0); return Unit.INSTANCE; });
        // The backend takes the cancel, and the manifest records it as completed.
        assertEquals(CancelOutcomeDefaults.DONE, upload("s6"));
        assertTrue(registry.get("s6").getCancelCompleted());
    }
}
