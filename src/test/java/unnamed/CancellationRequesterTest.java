/*
 * Checks how a cancellation requester turns the result of its request into an outcome, using a
 * local upload backend that stores into a temporary folder. cancel runs the suspending
 * requester.cancel to completion with runBlocking, passing 1 as its second argument, and returns
 * the outcome object. Success gives the SUCCEEDED constant. A 503, an invalid URL and a refused
 * connection give retryable outcomes with codes 1, 4 and 0, and a 404 gives a permanent one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.uxcam.backend.UploadBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
public class CancellationRequesterTest
{
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private UploadBackend backend;
    private String base;

    @Before
    public void startBackend() throws Exception
    {
        backend = new UploadBackend(folder.newFolder("bucket"));
        // Port 0 lets the backend take any free port, and start returns the base URL the tests
        // append paths to.
        base = backend.start(0);
    }

    @After
    public void stopBackend()
    {
        backend.stop();
    }

    private Object cancel(String endpoint) throws Exception
    {
        CancellationRequester requester = new CancellationRequester(RuntimeEnvironment.getApplication());
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> requester.cancel(endpoint, 1, continuation));
    }

    @Test
    public void theCancelCallReachesTheBackendWithItsReason() throws Exception
    {
        assertSame(CancelResults.SUCCEEDED, cancel(base + "/sessions/s1/cancel"));
        assertTrue(backend.requests.toString(), backend.requests.get(0).startsWith("POST /sessions/s1/cancel -> 200"));
    }

    @Test
    public void outcomesAreRetryableOnNetworkServerAndBadEndpointAndPermanentOnOtherRefusals() throws Exception
    {
        // Only the next request fails with 503; the later calls reach the backend normally.
        backend.failNext(503, 1);
        RetryableCancelOutcome server = (RetryableCancelOutcome) cancel(base + "/sessions/s1/cancel");
        assertEquals(1, server.getCode());
        PermanentCancelOutcome refused = (PermanentCancelOutcome) cancel(base + "/nowhere");
        assertEquals("Cancellation refused with HTTP 404", refused.getMessage());
        RetryableCancelOutcome invalid = (RetryableCancelOutcome) cancel("not a url");
        assertEquals(4, invalid.getCode());
        int closed;
        // Binds a free port and closes it at once, so the connection below is refused.
        try (ServerSocket socket = new ServerSocket(0)) { closed = socket.getLocalPort(); }
        RetryableCancelOutcome network = (RetryableCancelOutcome) cancel("http://localhost:" + closed + "/sessions/s1/cancel");
        assertEquals(0, network.getCode());
        // Only the 503 and the 404 requests reached the backend; the invalid URL and the closed
        // port never produced one.
        assertEquals(2, backend.requests.size());
    }
}
