/*
 * Checks the round trip between two parts: the marker drawable that stamps a frame number into the
 * window, and the scan that reads the number back from a captured bitmap. It also checks the band
 * store that links a number to the web view's rectangle. Both tests share one manager and one
 * state provider held in fields. A capture is made by drawing the decor view onto a mid-grey
 * bitmap. The marker rules are then tested on bare bitmaps, away from any view.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.talravel.android.start.PageWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The frame lock: the number that the marker overlay stamps into a frame is read back from its capture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameLockManagerTest
{
    /**
     * The one provider object is passed as both of the last two constructor arguments.
     */
    private final FrameLockStateProvider agents = new FrameLockStateProvider(new FrameLockState());
    private final FrameLockManager manager = new FrameLockManager(null, new FrameSlots(), null, null, () -> true, agents, agents);

    /**
     * A uniform rgb(128,128,128) bitmap of the given size, the background each scan here starts
     * from.
     */
    private static Bitmap grey(int width, int height)
    {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(128, 128, 128));
        return bitmap;
    }

    @Test
    public void aCapturedFrameIsMatchedToTheNumberStampedIntoItAndItsWebViewBand()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // A 100 px spacer pushes the web view down, so its band starts below the root's top edge.
        root.addView(new View(activity), new LinearLayout.LayoutParams(-1, 100));
        WebView web = new PageWebView(activity);
        root.addView(web, new LinearLayout.LayoutParams(-1, 200));
        activity.setContentView(root);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        List<Integer> stamped = new ArrayList<>();
        // The overlay appends every number it stamps to this list. The loop compares the list's
        // last entry with the number the scan reads.
        manager.attach(decor, stamped::add);
        // Runs pending main-looper work so layout and the attach take effect before the first
        // draw.
        shadowOf(Looper.getMainLooper()).idle();

        // Two draws in a row: the number read must go from 1 to 2, matching what was stamped each
        // time.
        for (int frame = 1; frame <= 2; frame++)
        {
            Bitmap bitmap = grey(decor.getWidth(), decor.getHeight());
            decor.draw(new Canvas(bitmap));
            CaptureRequest3 request = FrameLockManager.scanBitmap(manager, bitmap, 0L, null, 2 | 4);
            assertEquals(stamped.get(stamped.size() - 1).intValue(), request.requestId);
            assertEquals(frame, request.requestId);
            int[] at = new int[2], origin = new int[2];
            web.getLocationInWindow(at);
            decor.getLocationInWindow(origin);
            // The band is keyed by the web view's identity hash. Its rect is in decor coordinates:
            // the web view's window position minus the decor's, with the web view's own width and
            // height.
            Band band = (Band) request.markers.get(0);
            assertEquals(System.identityHashCode(web), band.index);
            assertEquals(new Rect(at[0] - origin[0], at[1] - origin[1], at[0] - origin[0] + web.getWidth(), at[1] - origin[1] + web.getHeight()), band.rect);
        }
    }

    @Test
    public void markerRules()
    {
        // each set bit is a mark near a corner: 165 = bits 0, 2, 5, 7; the counter goes 255 -> 1, never 0
        for (int previous : new int[] {164, 255})
        {
            FrameSlots slots = new FrameSlots();
            // The counter is seeded with the previous number, and the drawn mark carries the next
            // one: 164 gives 164 % 255 + 1 = 165, and 255 gives 0 + 1 = 1.
            slots.counter = previous;
            FrameMarkerDrawable marker = new FrameMarkerDrawable(new OverlayState(), slots, null, () -> false);
            marker.armed = true;
            Bitmap bitmap = grey(200, 120);
            marker.setBounds(0, 0, 200, 120);
            marker.draw(new Canvas(bitmap));
            assertEquals(previous % 255 + 1, FrameLockManager.scanBitmap(manager, bitmap, 0L, null, 0).requestId);
        }
        // a step of all channels alike where a mark goes is no mark: only a shift toward magenta is
        Bitmap bitmap = grey(200, 120);
        Paint light = new Paint();
        light.setColor(Color.rgb(200, 200, 200));
        // First light grey over the whole bitmap, then a small rectangle at (10,10)-(16,18) in a
        // default Paint. A default Paint is black, so the step is equal in every channel.
        new Canvas(bitmap).drawRect(0, 0, 200, 120, light);
        new Canvas(bitmap).drawRect(10, 10, 16, 18, new Paint());
        // No number is read from this bitmap, so the request id is 0.
        assertEquals(0, FrameLockManager.scanBitmap(manager, bitmap, 0L, null, 0).requestId);

        // a number's bands are refused when stored after the capture, or in the other orientation
        long now = SystemClock.uptimeMillis();
        // Slot 7 receives a one-item list, stored at time now, for a 100 by 200 frame.
        manager.bandStore.setSlot(7, Collections.singletonList("band"), now, 0, 100, 200);
        assertEquals(Collections.singletonList("band"), manager.buildFrame(7, 100, 200, null, now).markers);
        // A capture one millisecond before the store time is refused.
        assertNull(manager.buildFrame(7, 100, 200, null, now - 1).markers);
        // Swapping width and height counts as the other orientation.
        assertNull(manager.buildFrame(7, 200, 100, null, now).markers);
        // Number 8 was never stored.
        assertNull(manager.buildFrame(8, 100, 200, null, now).markers);
    }
}
