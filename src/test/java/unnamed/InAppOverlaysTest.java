/*
 * Drives the SDK's in-app overlays against a local API server. Each test starts from a helper that
 * registers an app, initialises the SDK, logs a user in and fetches a teammate reply, then
 * inspects the views added over the activity. The helper's order matters: the app must exist on
 * the server, and the host must point at it, before initialise. The main looper is idled after
 * login and again after the unread refresh, so first the launcher and then the snippet are
 * attached when the asserts run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talravel.android.R;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.activities.IntercomCarouselActivity;
import io.intercom.android.sdk.identity.Registration;
import io.intercom.api.IntercomApiHost;
import io.intercom.api.IntercomApiServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The overlays over the app's activity (InAppOverlayManager): the launcher, a conversation's snippet, touching it, and a carousel. */
@RunWith(RobolectricTestRunner.class)
public class InAppOverlaysTest
{
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * One server per test instance; stop shuts it down after each test.
     */
    private final IntercomApiServer server = new IntercomApiServer();

    @After
    public void stop()
    {
        server.stop();
    }

    /** The app's activity in front with the SDK started, the user logged in and a teammate's snippet reply fetched. */
    private Activity withSnippet() throws Exception
    {
        server.addApp("ov1", "key-1", null);
        // Enables in-app messages for this app before the SDK starts.
        server.apps.get("ov1").inAppMessages = true;
        IntercomApiHost.pointAt(server);
        Intercom.initialize(application, "key-1", "ov1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intercom.client().loginIdentifiedUser(Registration.create().withUserId("u7"), null);
        shadowOf(Looper.getMainLooper()).idle();
        // The launcher is in place before any reply arrives; the tests then check how the snippet
        // takes its place.
        assertNotNull(activity.findViewById(R.id.intercom_launcher));
        // Queues a teammate reply for the user keyed ov1/user_id:u7, which the unread-count
        // refresh then fetches.
        server.reply("ov1/user_id:u7", "Ana", "Your order has shipped.");
        Intercom.client().refreshUnreadConversationCount();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the overlay root's child that holds a snippet title, or null once no child does, as
     * the fling test expects.
     */
    private static View snippet(Activity activity)
    {
        ViewGroup root = activity.findViewById(R.id.intercom_overlay_root);
        for (int i = 0; i < root.getChildCount(); i++)
        {
            if (root.getChildAt(i).findViewById(R.id.intercom_snippet_title) != null) return root.getChildAt(i);
        }
        return null;
    }

    /**
     * All events share one downTime, each comes 10 ms after the one before, and all are at y = 10.
     * The first x is the down, the last x is the up, and any x between them is a move. So (10, 10)
     * is a tap, and (10, far, far) is down, move, up.
     */
    private static void touch(View view, float... xs)
    {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++)
        {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, action, xs[i], 10, 0));
        }
    }

    @Test
    public void aTeammatesReplyTakesTheLaunchersPlaceAndATapOpensItsConversation() throws Exception
    {
        Activity activity = withSnippet();
        View snippet = snippet(activity);
        assertNull(activity.findViewById(R.id.intercom_launcher));
        assertEquals("Ana", ((TextView) snippet.findViewById(R.id.intercom_snippet_title)).getText().toString());
        assertEquals("Your order has shipped.", ((TextView) snippet.findViewById(R.id.intercom_snippet_text)).getText().toString());
        touch(snippet, 10, 10);
        // A tap starts two activities, read here in turn: the conversation with id "1", then one
        // whose destination extra is "conversations".
        Intent conversation = shadowOf(activity).getNextStartedActivity();
        assertEquals("1", conversation.getStringExtra("conversation_id"));
        assertEquals("conversations", shadowOf(activity).getNextStartedActivity().getStringExtra("destination"));
    }

    @Test
    public void aSnippetThrownAsideLeavesAndTheLauncherComesBack() throws Exception
    {
        Activity activity = withSnippet();
        View snippet = snippet(activity);
        // 320 dp in pixels: at density 1 the drag runs from x = 10 to x = 320.
        float far = 4 * 80 * activity.getResources().getDisplayMetrics().density;
        touch(snippet, 10, far, far);
        // Advances the main-looper clock by a second so delayed work after the fling runs before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(snippet(activity));
        // The fling started nothing, unlike the tap in the test above.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(activity.findViewById(R.id.intercom_launcher));
    }

    @Test
    public void aWaitingCarouselStartsItsScreenOverTheApp() throws Exception
    {
        Activity activity = withSnippet();
        // Queues a one-screen carousel on the server before the display call asks for it.
        server.carousels.put("intro", new JSONArray().put(new JSONObject().put("title", "Welcome")));
        Intercom.client().displayCarousel("intro");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntercomCarouselActivity.class.getName(), started.getComponent().getClassName());
        // the screen takes the waiting carousel, which leaves the hub state
        IntercomCarouselActivity carousel = Robolectric.buildActivity(IntercomCarouselActivity.class, started).setup().get();
        assertEquals("Welcome", carousel.title.getText().toString());
        assertEquals(Carousel.EMPTY, ((ScreenState) Intercom.client().hubStateStore.hubState.getValue()).carousel);
    }
}
