/*
 * Drives WebViewOcclusionFinder against a PageWebView whose page is given as selector@rect
 * strings, and checks which rects come back in screen pixels. It also checks that a WebView that
 * stays silent falls back to its cached snapshot, and that a whole recorder frame paints the found
 * rects. The finder and its WebViewSnapshotCache live as long as the test instance, so one scan's
 * snapshot is what a later silent scan falls back on. Suspending calls go through onWorker, which
 * keeps the main looper idling while a worker thread waits.
 */
package app.occlusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.talravel.android.start.PageWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;

import app.capture.FrameCaptureStats;
import app.compose.ComposeOcclusionRegistry;
import app.pending.PendingRectStore;
import app.registry.OcclusionRegistry;
import app.screenshot.occlusion.BlurProcessor;
import app.screenshot.occlusion.FeatureFlags;
import app.screenshot.occlusion.OcclusionConfig;
import app.screenshot.occlusion.WebViewRectSnapshot;
import app.session2.FramePacket;
import app.session2.OcclusionRenderer;
import app.session2.SessionState2;
import app.viewregistry.ViewRegistry;
import core.WebViewSnapshotCache;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

/** WebView occlusion: the script that the SDK injects into each WebView finds the page's sensitive elements, which the frame masks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebViewOcclusionFinderTest
{
    /**
     * The same cache the finder reads; the no-answer test writes into it directly to seed a
     * fallback snapshot.
     */
    private final WebViewSnapshotCache cache = new WebViewSnapshotCache(0);
    private final WebViewOcclusionFinder finder = new WebViewOcclusionFinder(cache);
    private Activity activity;

    /** A screen with a 100 px title above the WebView (the start's engine runs the script on the page). */
    private <T extends WebView> T screen(T web)
    {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        View title = new View(activity);
        title.setBackgroundColor(Color.BLUE);
        // The title is 100 px tall at full width (-1), so the WebView, 200 px tall, starts 100 px
        // below the root's top.
        root.addView(title, new LinearLayout.LayoutParams(-1, 100));
        root.addView(web, new LinearLayout.LayoutParams(-1, 200));
        activity.setContentView(root);
        // Idling runs layout, so getLocationOnScreen and the finder see real bounds rather than
        // zeros.
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    private PageWebView page() throws Exception
    {
        // The activity is set up and made visible so its window has a decor view for the finder to
        // walk.
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        PageWebView web = screen(new PageWebView(activity));
        // Each entry is a selector and its left,top,right,bottom in CSS pixels: a password input,
        // an element with the occlude class, then a plain input, a textarea, an editable paragraph
        // and a plain div.
        web.setPage(new String[] {"input:password@10,10,100,30", "div.uxcam-occlude@110,10,200,30", "input@10,50,100,70",
                "textarea@110,50,200,70", "p+editable@10,90,100,110", "div@110,90,200,110"});
        return web;
    }

    /** Runs the SDK's suspending call off the main thread, as the recorder does, while the main looper runs what it posts. */
    private static <T> T onWorker(Function2<CoroutineScope, Continuation<? super T>, Object> block) throws Exception
    {
        // runBlocking blocks this worker thread, not the test thread, so the main-thread work the
        // finder posts can still be run by the loop below.
        FutureTask<T> task = new FutureTask<>(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block));
        new Thread(task).start();
        // Robolectric runs main-looper work only when the test thread idles it, so the loop keeps
        // idling until the worker finishes. get then returns the result or rethrows the worker's
        // failure.
        while (!task.isDone())
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1);
        }
        return task.get();
    }

    private List<RectF> rects(boolean allTextFields) throws Exception
    {
        // The decor view is the only root; the finder searches beneath it for WebViews.
        ArrayList<View> roots = new ArrayList<>(List.of(activity.getWindow().getDecorView()));
        List<WebViewRectSnapshot> found = onWorker((scope, c) -> finder.findWebViewOcclusions(activity, roots, allTextFields, 1000, c));
        // There is one WebView on screen, so exactly one snapshot comes back, and its rects are
        // already in screen pixels.
        assertEquals(1, found.size());
        return found.get(0).getRects();
    }

    @After
    public void flagOff()
    {
        // Feature flags are global, so the flag is switched off after each test to keep it from
        // carrying into the next one.
        FeatureFlags.setEnabled("webview_occlusion_new_pipeline_enabled", false);
    }

    @Test
    public void theRecordersFrameMasksThePagesPasswordInput() throws Exception
    {
        PageWebView web = page();
        // With the flag on, the frame's upload goes through the new WebView pipeline; the @After
        // hook turns it back off.
        FeatureFlags.setEnabled("webview_occlusion_new_pipeline_enabled", true);
        Paint mask = new Paint();
        mask.setColor(Color.RED);
        // This session reports an active id, so the renderer captures instead of refusing as it
        // does with no session.
        SessionState2 running = new SessionState2() {
            @Override public Object getActiveSession() { return "s1"; }
        };
        // The buffer is sized to the display, so the frame's pixel coordinates can be read as
        // screen coordinates below.
        FrameCaptureStats buffer = new FrameCaptureStats(activity.getResources().getDisplayMetrics().widthPixels,
                activity.getResources().getDisplayMetrics().heightPixels);
        buffer.setRenderer(new OcclusionRenderer(running, new ViewRegistry(), new ComposeOcclusionRegistry(), new PendingRectStore(),
                new BlurProcessor(), null, new OcclusionConfig(), mask, new Paint(), new Paint(), new OcclusionRegistry()));
        buffer.setActivity(() -> activity);
        // Wiring in the finder makes upload ask it for WebView rects, which the renderer paints
        // with the red mask paint.
        buffer.setWebViews(finder);
        // a first scan fills the cache, so that a frame whose scan outlasts its wait on a busy machine is masked all the same
        rects(false);
        FramePacket frame = onWorker((scope, c) -> buffer.upload(c));
        int[] at = new int[2];
        web.getLocationOnScreen(at);
        // Offset (50, 20) from the WebView's corner lies inside the password input's CSS rect
        // 10..100 by 10..30 once that rect is scaled by the density.
        assertEquals(Color.RED, frame.getBitmap().getPixel(at[0] + 50, at[1] + 20));
        // 50 px above the WebView is the blue title, which has no rule and stays unmasked.
        assertEquals(Color.BLUE, frame.getBitmap().getPixel(at[0] + 50, at[1] - 50));
    }

    @Test
    public void passwordsAndTheOccludeClassAlwaysOtherTextFieldsOnlyUnderTheAllTextFieldsRule() throws Exception
    {
        PageWebView web = page();
        int[] at = new int[2];
        web.getLocationOnScreen(at);
        // Without the text-field rule, only the occlude-class element and the password input come
        // back, in that order. For example, at density 2 with the WebView at (0, 100), the
        // password's 10,10,100,30 becomes 20,120,200,160.
        float density = activity.getResources().getDisplayMetrics().density;
        // CSS pixels times the density, on screen from the WebView's place
        assertEquals(List.of(new RectF(110 * density + at[0], 10 * density + at[1], 200 * density + at[0], 30 * density + at[1]),
                new RectF(10 * density + at[0], 10 * density + at[1], 100 * density + at[0], 30 * density + at[1])), rects(false));
        // Under the rule, the plain input, the textarea and the editable paragraph join them,
        // making five; the plain div is still left out.
        assertEquals(5, rects(true).size());
    }

    @Test
    public void aWebViewThatDoesNotAnswerGetsItsLastSnapshotMarkedAsFallbackOrNothing() throws Exception
    {
        // A plain WebView, which gives no answer to the finder.
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        WebView silent = screen(new WebView(activity));
        ArrayList<View> roots = new ArrayList<>(List.of(activity.getWindow().getDecorView()));
        // With nothing cached yet, a WebView that doesn't answer yields no snapshot at all, not
        // even an empty one.
        assertEquals(List.of(), onWorker((scope, c) -> finder.findWebViewOcclusions(activity, roots, false, 50, c)));
        // The snapshot is seeded under the WebView's identity hash, which is the key the finder
        // reads back for that view.
        WebViewRectSnapshot last = new WebViewRectSnapshot(System.identityHashCode(silent), List.of(new RectF(1, 2, 3, 4)), null, 0, 0,
                android.os.SystemClock.uptimeMillis(), false, Collections.emptyList());
        cache.putSnapshot(System.identityHashCode(silent), last);
        List<WebViewRectSnapshot> found = onWorker((scope, c) -> finder.findWebViewOcclusions(activity, roots, false, 50, c));
        // The second scan again gets no answer and returns the cached snapshot as asFallback
        // converts it, which isFallback then reports as true.
        assertEquals(List.of(last.asFallback()), found);
        assertTrue(found.get(0).isFallback());
    }
}
