/*
 * Tests the stop controller against a real lifecycle state machine. The session registry is rooted
 * in a temporary folder, and WorkManager is replaced by an instance built for the test. Each stop
 * runs the suspend stopSession under runBlocking, then idles the main looper so anything it posted
 * there has run before the checks. The tests look at what a stop leaves behind: the lifecycle
 * state, the registry record and data file, the scheduled upload work, and what the listener was
 * told.
 */
package app.session2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.uxcam.UXCam;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.sync.MutexKt;
import unnamed.ActiveState;
import unnamed.ServiceStartingResult;
import unnamed.SessionContext;
import unnamed.SessionLifecycle;
import unnamed.SessionRegistry;
import unnamed.SessionState2;
import unnamed.StoppedState;
import unnamed.TimingState;

@RunWith(RobolectricTestRunner.class)
public class SessionStopControllerTest
{
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The lifecycle begins in TimingState and is shared with the stopper, which also takes an
     * unlocked mutex.
     */
    private final SessionLifecycle lifecycle = new SessionLifecycle(new TimingState());
    private final SessionStopController stopper = new SessionStopController(app, MutexKt.Mutex(false), lifecycle);
    /**
     * A one-slot array, because the stop listener lambda cannot assign a captured local.
     */
    private final String[] told = new String[1];

    @Before
    public void setUp() throws Exception
    {
        // Code that reads the lifecycle singleton sees this instance.
        SessionLifecycle.instance = lifecycle;
        UXCam.appContext = app;
        SessionRegistry.root = folder.newFolder("uploads");
        // With zipData off, the data file is read back below as plain JSON text.
        ScreenRecorderConstants.getInstance().sessionStopCoordinator.zipData = false;
        Configuration configuration = new Configuration.Builder().build();
        // Installing the delegate makes WorkManager.getInstance(app) return this instance, whose
        // work can then be queried by unique name.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
    }

    /**
     * The raw Function2 lets each lambda receive its continuation as Object and cast it.
     */
    private static Object run(Function2 block) throws Exception
    {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    /** The session runs in the state machine (entered behind the verification, as the start does). */
    private void running(String id) throws Exception
    {
        // The backend id is "backend-" followed by the session id, and the first test checks it
        // after the stop.
        SessionContext session = new SessionContext(id, "backend-" + id, null);
        run((s, c) -> lifecycle.startSession(id, (Continuation) c));
        run((s, c) -> lifecycle.verificationCompleted(session, (Continuation) c));
        run((s, c) -> lifecycle.contextPhaseCompleted(session, (Continuation) c));
        ServiceStartingResult started = (ServiceStartingResult) run((s, c) -> lifecycle.requestServiceStart(session, (Continuation) c));
        run((s, c) -> lifecycle.ackServiceStarted(started.getLease(), (Continuation) c));
    }

    private Object stop(SessionContext target, boolean manual, String crash, boolean cancel) throws Exception
    {
        // The listener joins the session id and the flag it is given; with no session the id part
        // is empty, giving " false".
        Object stopped = run((s, c) -> stopper.stopSession(target, manual, crash, cancel, (id, flag) -> told[0] = id + " " + flag, (Continuation) c));
        shadowOf(Looper.getMainLooper()).idle();
        return stopped;
    }

    @Test
    public void aStoppedSessionIsKeptOnDiskAndItsUploadScheduled() throws Exception
    {
        running("s1");
        // A null target stops whatever runs now, and true marks the stop as manual, which the data
        // file records.
        assertEquals(true, stop(null, true, "", false));
        assertEquals(StoppedState.INSTANCE, lifecycle.getStateView().getValue());
        assertEquals("s1 true", told[0]);
        SessionState2 state = new SessionRegistry(app).get("s1");
        assertEquals("READY", state.getStatus());
        assertEquals("backend-s1", state.getBackendSessionId());
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(state.getDataFile()).toPath()), "UTF-8"));
        assertTrue(data.getJSONObject("session").getBoolean("manualStop"));
        // The upload is enqueued as unique work named after the session.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("session_upload_s1").get().size());
    }

    @Test
    public void skippedCancelledVerifyingAndStaleStops() throws Exception
    {
        // nothing runs: skipped, the listener is told false
        assertEquals(false, stop(null, false, "", false));
        assertEquals(" false", told[0]);
        // a cancelled session is discarded
        running("s2");
        // The directory is created so that its removal by the cancelled stop can be seen.
        new File(SessionRegistry.root, "s2").mkdirs();
        assertEquals(true, stop(null, false, "", true));
        assertFalse(new File(SessionRegistry.root, "s2").exists());
        // a stale session is rolled back and the running one is left alone
        running("s3");
        // A target that is not the running session: s0 gets no record and s3 stays active.
        assertEquals(true, stop(new SessionContext("s0", null, null), false, "", false));
        assertTrue(lifecycle.getStateView().getValue() instanceof ActiveState);
        assertEquals(null, new SessionRegistry(app).get("s0"));
        // a crash stop keeps its crash log with the session's data
        assertEquals(true, stop(null, false, "trace", false));
        // The crash trace passed to the stop marks the data file with "isc":true.
        assertTrue(new String(Files.readAllBytes(new File(new SessionRegistry(app).get("s3").getDataFile()).toPath()), "UTF-8").contains("\"isc\":true"));
        // a stop while verifying cancels the verification: nothing is kept
        run((s, c) -> lifecycle.startSession("s4", (Continuation) c));
        assertEquals(true, stop(null, false, "", false));
        assertEquals(StoppedState.INSTANCE, lifecycle.getStateView().getValue());
        assertEquals(null, new SessionRegistry(app).get("s4"));
    }
}
