/*
 * Lays out a real screen: a coloured title, a scrolling list holding a green card, an EditText and
 * a TextView. Each frame is captured twice over: the screenshot captor draws the bitmap, then
 * OcclusionPipeline masks it with the OcclusionRenderer's snapshot. The tests change the
 * renderer's shared registries (views, pending rects, composables, screen rules) between frames
 * and read single pixels to see what was masked, overlaid or blacked out. Each frame() call builds
 * a fresh snapshot, so a registry change or a scroll shows on the next frame.
 */
package app.screenshot.occlusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.compose.ComposeOcclusionRegistry;
import app.framedata.FrameOcclusionData;
import app.pending.PendingRectStore;
import app.registry.OcclusionRegistry;
import app.session2.AnrBase;
import app.session2.OcclusionRenderer;
import app.session2.SessionState2;
import app.util.EventDispatcherHolder;
import app.views.ViewEntry;
import app.viewregistry.ViewRegistry;
import com.uxcam.screenaction.models.OccludeComposable;
import com.uxcam.screenshot.model.UXCamOccludeAllTextFields;
import com.uxcam.screenshot.model.UXCamOcclusion;
import com.uxcam.screenshot.model.UXCamOverlay;
import com.uxcam.screenshot.viewocclusion.Source;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** A screen captured to a bitmap and masked by the occlusion renderer, as the recorder does for each frame. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcclusionPipelineTest
{
    /**
     * The colours differ from each other and from the red mask, so one pixel read tells which
     * view, or mask, lies there.
     */
    private static final int TITLE = Color.rgb(0, 120, 215), CARD = Color.rgb(0, 160, 0), LIST = Color.rgb(240, 240, 240);

    /**
     * These four registries are handed to the renderer once; the tests change them between frames
     * and the next frame picks up the change.
     */
    private final ViewRegistry views = new ViewRegistry();
    private final PendingRectStore pending = new PendingRectStore();
    private final ComposeOcclusionRegistry composables = new ComposeOcclusionRegistry();
    private final OcclusionRegistry rules = new OcclusionRegistry();
    private OcclusionRenderer renderer;
    private Activity activity;
    private ScrollView list;
    private View card;
    private EditText field;
    private TextView label;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // The title is 60 px tall; the tests read it 5 px above the list's top.
        root.addView(block(TITLE), new LinearLayout.LayoutParams(-1, 60));
        list = new ScrollView(activity);
        LinearLayout items = new LinearLayout(activity);
        items.setOrientation(LinearLayout.VERTICAL);
        items.addView(block(LIST), new LinearLayout.LayoutParams(-1, 40));
        card = block(CARD);
        items.addView(card, new LinearLayout.LayoutParams(-1, 80));
        // The items total 40 + 80 + 300 = 420 px in a 160 px viewport, so the list has room to
        // scroll by 30.
        items.addView(block(LIST), new LinearLayout.LayoutParams(-1, 300));
        list.addView(items);
        root.addView(list, new LinearLayout.LayoutParams(-1, 160));
        field = new EditText(activity);
        field.setBackgroundColor(Color.YELLOW);
        root.addView(field, new LinearLayout.LayoutParams(-1, 60));
        label = new TextView(activity);
        label.setBackgroundColor(Color.MAGENTA);
        root.addView(label, new LinearLayout.LayoutParams(-1, 60));
        activity.setContentView(root);
        // Idling runs layout, so every view has its on-screen position before a test reads it.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Paint mask = new Paint();
        mask.setColor(Color.RED);
        // The session state has no overrides, so no session is active; frames are therefore made
        // through the captor and the pipeline, with red as the mask.
        renderer = new OcclusionRenderer(new SessionState2() {}, views, composables, pending, new BlurProcessor(), null,
                new OcclusionConfig(), mask, new Paint(), new Paint(), rules);
    }

    private View block(int color)
    {
        View view = new View(activity);
        view.setBackgroundColor(color);
        return view;
    }

    private int[] onScreen(View view)
    {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at;
    }

    private Bitmap frame() throws Exception
    {
        List<ViewEntry> roots = AnrBase.getInstance().viewRootProvider().getRootViews(activity);
        int width = activity.getResources().getDisplayMetrics().widthPixels, height = activity.getResources().getDisplayMetrics().heightPixels;
        FrameOcclusionData none = new FrameOcclusionData(Collections.emptyList(), Collections.emptyList());
        // no session is active, so the renderer's own capture refuses
        assertNull(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> renderer.captureScreen(activity, "", "", "", none, null, false, null, c)));
        // The captor draws the view tree into a display-sized bitmap, and getFirst takes that
        // bitmap, still unmasked, from its result.
        Bitmap bitmap = EventDispatcherHolder.screenshotController().captorFor(activity).capture(activity, roots, width, height, "", "", "", none, null, false, null).getFirst();
        FrameCaptureRequest request = new FrameCaptureRequest(activity, roots);
        // The bitmap is wrapped as a captured frame for the pipeline; the metadata names the
        // LegacyDraw capture path.
        CapturedFrame captured = new CapturedFrame(bitmap, 0L, new FrameMetadata("LegacyDraw", 0L, 1f, 1, false), Collections.emptyList(), null, null);
        // The snapshot is built here from the registries' current state, which is why a change
        // made before frame() shows in that frame.
        OcclusionPipeline pipeline = new OcclusionPipeline(request, renderer, captured, renderer.buildOcclusionSnapshot(request, null, true));
        // runBlocking runs the suspending capture on the test thread and returns the frame with
        // the masks drawn in.
        return ((CapturedFrame) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> pipeline.capture(c))).getBitmap();
    }

    @Test
    public void masksAnOccludedViewWhereItIsAfterScrolling() throws Exception
    {
        // Registers the card as an occluded view; the renderer looks up its bounds anew at each
        // frame.
        views.add(card, Source.MANUAL, false);
        int top = onScreen(card)[1];
        Bitmap before = frame();
        assertEquals(Color.RED, before.getPixel(100, top + 5));
        assertEquals(TITLE, before.getPixel(100, onScreen(list)[1] - 5));

        list.scrollBy(0, 30);
        Bitmap after = frame();
        // After a 30 px scroll the card's top is at top - 30, so top - 25 lies inside it and is
        // still red: the mask follows the view, not its old place.
        assertEquals(Color.RED, after.getPixel(100, top - 25));
        // the card's old lower edge now shows the list behind it
        assertEquals(LIST, after.getPixel(100, top + 75));

        views.remove(card);
        // Once the card is removed from the registry, it draws as its own green at the same spot.
        assertEquals(CARD, frame().getPixel(100, top - 25));
    }

    @Test
    public void composableIsMaskedAtItsBoundsWhileItsViewIsInTheWindow() throws Exception
    {
        // as the SDK's Compose modifier hands it on: its bounds in its host view's window
        int top = onScreen(label)[1];
        // The bounds are 20..120 by top+10..top+40, so x 70 falls inside the mask and x 140 lies
        // to its right, over the label's magenta.
        composables.add(new OccludeComposable(7, new WeakReference<>(label), null, 20f, top + 10f, 120f, top + 40f, 0f, 0f));
        Bitmap masked = frame();
        assertEquals(Color.RED, masked.getPixel(70, top + 25));
        assertEquals(Color.MAGENTA, masked.getPixel(140, top + 25));

        ((LinearLayout) label.getParent()).removeView(label);
        // Rendering a frame after the label has left its window drops the composable from the
        // registry, so the mask doesn't outlive its host view.
        frame();
        assertEquals(0, composables.occludedComposables().size());
    }

    @Test
    public void pendingRectIsMaskedOnTheNextFrameOnly() throws Exception
    {
        int y = onScreen(list)[1] + 10;
        // A 40 x 10 rect just inside the list's top, added straight to the store's list.
        pending.getRects().add(new Rect(10, y - 5, 50, y + 5));
        assertEquals(Color.RED, frame().getPixel(30, y));
        // The first frame consumed the rect and emptied the store, so the next frame shows the
        // list at that spot again.
        assertEquals(0, pending.getRects().size());
        assertEquals(LIST, frame().getPixel(30, y));
    }

    @Test
    public void screenRuleOverlaysAndSecureWindowBlacksOut() throws Exception
    {
        rules.add(new UXCamOverlay.Builder().screens(Collections.singletonList("Other")).color(Color.BLUE).build());
        // (100, 70) lies in the title, which an overlay rule for another screen leaves as it is.
        assertEquals(TITLE, frame().getPixel(100, 70));
        rules.add(new UXCamOverlay.Builder().screens(Collections.singletonList("Activity")).color(Color.GREEN).build());
        // A rule naming this activity's screen paints the whole frame green, title included.
        assertEquals(Color.GREEN, frame().getPixel(100, 70));

        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        rules.remove(rules.find("Activity"));
        // With the overlay rule gone, the black comes from the secure window flag alone.
        assertEquals(Color.BLACK, frame().getPixel(100, 70));
    }

    @Test
    public void textFieldRuleMasksEachTextFieldOfItsScreensOnly() throws Exception
    {
        int fieldY = onScreen(field)[1] + 30, labelY = onScreen(label)[1] + 30;
        rules.add(new UXCamOccludeAllTextFields.Builder().screens(Collections.singletonList("Other")).build());
        // A text-field rule for another screen leaves the EditText's yellow showing.
        assertEquals(Color.YELLOW, frame().getPixel(100, fieldY));
        rules.add(new UXCamOccludeAllTextFields.Builder().screens(Collections.singletonList("Activity")).build());
        Bitmap masked = frame();
        assertEquals(Color.RED, masked.getPixel(100, fieldY));
        // a TextView is no text field, and the rule covers no whole screen
        assertEquals(Color.MAGENTA, masked.getPixel(100, labelY));
        // find returns no rule for the screen even though a text-field rule names it.
        assertNull(rules.find("Activity"));
        assertEquals(TITLE, masked.getPixel(100, onScreen(list)[1] - 5));
    }

    @Test
    public void rulesMatchTheirScreensOrAllOthers()
    {
        UXCamOcclusion everywhere = new UXCamOverlay.Builder().build();
        UXCamOcclusion notLogin = new UXCamOverlay.Builder().screens(Arrays.asList("Login", "Pin")).excludeMentionedScreens(true).build();
        rules.add(everywhere);
        rules.add(notLogin);
        // Both rules match Home, and find returns the exclusion rule; Login is excluded by it, so
        // only the catch-all is left to return.
        assertSame(notLogin, rules.find("Home"));
        assertSame(everywhere, rules.find("Login"));
    }

    @Test
    public void rectsAreScaledToTheBitmapAndKeptInside()
    {
        List<ViewEntry> roots = AnrBase.getInstance().viewRootProvider().getRootViews(activity);
        ViewEntry main = roots.get(0);
        FrameCaptureRequest request = new FrameCaptureRequest(activity, roots);
        // The main root's window size, used as the source size that rects are scaled from.
        int width = main.bounds.width(), height = main.bounds.height();
        Canvas half = new Canvas(Bitmap.createBitmap(width / 2, height / 2, Bitmap.Config.ARGB_8888));
        // PixelCopy scales window rects by bitmap / decor size
        RectF scaled = renderer.scaleRectToCanvas(new RectF(20, 40, 100, 80), half, main, request, "PixelCopy");
        // The bitmap is half the window in each direction, so every coordinate halves:
        // 20,40,100,80 becomes 10,20,50,40.
        assertEquals(new RectF(10, 20, 50, 40), scaled);
        // a rect wholly past the right edge collapses there and is rebuilt at its scaled width
        Canvas full = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        RectF edge = renderer.scaleRectToCanvas(new RectF(width + 100, 10, width + 200, 20), full, main, request, "PixelCopy");
        // At scale 1, both edges are clamped to width, then the left edge is moved back by the
        // width of 100, giving width-100..width; top and bottom stay at 10 and 20.
        assertEquals(new RectF(width - 100, 10, width, 20), edge);
    }
}
