/*
 * Runs UploadService under Robolectric against a local UploadBackend that stores into a temporary
 * bucket. Each stored session is a manifest in SessionRegistry that points at a two-byte data file
 * and carries a form the backend presigned. start builds the service, delivers the intent and
 * polls until the service's coroutine job has no children. It then flushes the UploadEventBus
 * executor, so the uploader's outcome is written into the manifest before the service is
 * destroyed. One test checks the single-session command; the other checks the batch command, which
 * enqueues unique WorkManager work for each session.
 */
package com.uxcam.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.uxcam.backend.UploadBackend;
import com.uxcam.internals.WorkState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;

import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.Job;
import unnamed.SessionRegistry;
import unnamed.SessionState2;
import unnamed.UploadEventBus;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest
{
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private UploadBackend backend;

    @Before
    public void startBackend() throws Exception
    {
        backend = new UploadBackend(folder.newFolder("bucket"));
        backend.start(0);
        // Moves the registry root into the test's temporary folder before the registry is
        // constructed, so manifests never leak between tests.
        SessionRegistry.root = folder.newFolder("uploads");
        new SessionRegistry(app);
    }

    @After
    public void stopBackend()
    {
        backend.stop();
    }

    /** A stopped session kept on disk with its data file and the forms the backend issued. */
    private void store(String id, WorkState status) throws Exception
    {
        File data = new File(folder.newFolder(id), "data.txt");
        // "{}" is 2 bytes, which is the size the tests expect the backend to hold.
        Files.write(data.toPath(), "{}".getBytes());
        SessionState2 state = new SessionState2();
        state.setLocalSessionId(id);
        state.setBackendSessionId("b-" + id);
        state.setDataFile(data.getAbsolutePath());
        // The backend's form for this id's "data" part is stored, wrapped under the key "data", as
        // the session's upload authorization.
        state.setUploadAuthorization(new JSONObject().put("data", backend.presign(id, "data", 1000, "201", 600)).toString());
        state.setStatus(status);
        SessionRegistry.write(SessionRegistry.sessionFile(id), state);
    }

    /** Android creates the service and hands it the start intent; waits for what the service launched. */
    private void start(Intent intent) throws Exception
    {
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1.
        ServiceController<UploadService> service = Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);
        Job job = (Job) service.get().getCoroutineContext().get(Job.Key);
        // Waits up to 800 rounds of 25 ms, 20 s in all, idling the main looper each round so work
        // posted to the main thread runs.
        for (int i = 0; i < 800 && SequencesKt.count(job.getChildren()) > 0; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // the uploader's outcome reaches the manifest on the event bus's thread
        UploadEventBus.getInstance().executor.submit(() -> { }).get();
        // Destroyed only after the manifest is updated, so a cancelled scope cannot cut off the
        // outcome.
        service.destroy();
    }

    @Test
    public void theSessionUploadCommandUploadsTheSessionOnTheServicesScope() throws Exception
    {
        store("u1", WorkState.READY);
        start(new Intent(app, UploadService.class).putExtra("arg_which_service", "session_upload").putExtra("session_id", "u1"));
        assertEquals("COMPLETED", new SessionRegistry(app).get("u1").getStatus());
        // The object is held under "sessions/<id>/data.txt" with the data file's 2 bytes.
        assertEquals(Long.valueOf(2), backend.held("u1").get("sessions/u1/data.txt"));
    }

    @Test
    public void theBatchCommandTakesUpASessionLeftInProgressAndLeavesACompletedOne() throws Exception
    {
        store("u2", WorkState.IN_PROGRESS);
        store("u3", WorkState.COMPLETED);
        Configuration configuration = new Configuration.Builder().build();
        // Installs a WorkManager for the test application, so WorkManager.getInstance returns it
        // and the batch command enqueues into it.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
        start(new Intent(app, UploadService.class).setAction("upload_batch"));
        WorkManager manager = WorkManager.getInstance(app);
        for (String id : new String[]{"u2", "u3"})
        {
            // get(0) would throw if no work existed, so the batch enqueues unique work for the
            // completed u3 as well as u2.
            WorkInfo info = manager.getWorkInfosForUniqueWork("session_upload_" + id).get().get(0);
            // Re-fetches the work's info by id until it finishes, for up to 800 rounds.
            for (int i = 0; i < 800 && !info.getState().isFinished(); i++, info = manager.getWorkInfoById(info.getId()).get())
            {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
        }
        UploadEventBus.getInstance().executor.submit(() -> { }).get();
        assertEquals("COMPLETED", new SessionRegistry(app).get("u2").getStatus());
        assertEquals(Long.valueOf(2), backend.held("u2").get("sessions/u2/data.txt"));
        // u3's work finishes without uploading anything, so the backend holds nothing for it.
        assertTrue(backend.held("u3").isEmpty());
    }
}
