/*
 * Records a Robolectric activity drawn with native graphics: a blue title above a green card,
 * where only the card is registered for masking in red. Advancing the simulated system clock and
 * running the scheduler's suspend calls under runBlocking captures frames. The encoder writes them
 * either to an MP4 or, with the crash_safe_video flag on, to an .h264 record file that is remuxed
 * afterwards. The tests decode the output with JCodec and check frame counts, duration, listener
 * reports and the colour at each view's centre. The frame interval comes from EventRecorder's
 * static settings and the feature flag is process-wide, so each test that sets the flag clears it
 * in a finally block.
 */
package app.session2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.NIOUtils;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.demuxer.AbstractMP4DemuxerTrack;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.bridge.dispatch.EventRecorder;
import app.compose.ComposeOcclusionRegistry;
import app.pending.PendingRectStore;
import app.registry.OcclusionRegistry;
import app.screenshot.occlusion.BlurProcessor;
import app.screenshot.occlusion.FeatureFlags;
import app.screenshot.occlusion.OcclusionConfig;
import app.viewregistry.ViewRegistry;
import com.uxcam.screenshot.viewocclusion.Source;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The recorder: the frame scheduler asks the frame buffer for masked frames, which the JCodec encoder writes into the session's MP4. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenRecorderTest
{
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private final ViewRegistry views = new ViewRegistry();
    private final List<String> told = new ArrayList<>();
    private Activity activity;
    private View title, card;

    private ScreenVideoSetup recorder(File file, Object session) throws Exception
    {
        // setup().visible() takes the activity to resumed and attaches its window, so the content
        // view set below gets measured and placed.
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new View(activity);
        title.setBackgroundColor(Color.BLUE);
        // -1 is MATCH_PARENT, so both views span the width; the title is 60 px tall and the card
        // sits 80 px tall below it.
        root.addView(title, new LinearLayout.LayoutParams(-1, 60));
        card = new View(activity);
        card.setBackgroundColor(Color.GREEN);
        root.addView(card, new LinearLayout.LayoutParams(-1, 80));
        activity.setContentView(root);
        // Idling the main looper runs the pending layout pass, so the views have sizes and screen
        // positions before any frame is drawn or sampled.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Only the card is registered; the title stays visible, which lets each frame be checked
        // both for masking and for pass-through.
        views.add(card, Source.MANUAL, false);
        Paint mask = new Paint();
        mask.setColor(Color.RED);
        // The renderer's view of the session: passing null means no running session, and capture
        // then produces nothing, as the last test shows.
        SessionState2 state = new SessionState2() {
            @Override public Object getActiveSession() { return session; }
        };
        OcclusionRenderer renderer = new OcclusionRenderer(state, views, new ComposeOcclusionRegistry(), new PendingRectStore(), new BlurProcessor(), null,
                new OcclusionConfig(), mask, new Paint(), new Paint(), new OcclusionRegistry());
        // the settings step stores the verified settings' frame interval (200 ms: 5 frames a second)
        EventRecorder.applySettings(activity, null, new JSONObject().put("frameIntervalMs", 200));
        ScreenVideoSetup setup = new ScreenVideoSetup(activity, file, new RecorderSink.Listener() {
            @Override public void onVideoEncoded(File videoFile) { told.add("encoded " + videoFile.getName()); }
            @Override public void onVideoEncodingFailed(Exception exception) { told.add("failed: " + exception.getMessage()); }
        });
        // The frame buffer is given its renderer and its activity supplier before the scheduler
        // asks it for frames.
        setup.getFrameBuffer().setRenderer(renderer);
        setup.getFrameBuffer().setActivity(() -> activity);
        return setup;
    }

    /** Frames at 500 and 700 ms, stopped at 1000 ms: the start is padded with the first frame, the end with the last. */
    private void record(ScreenVideoSetup setup) throws Exception
    {
        // The simulated clock starts at 0 and reaches 500, 700 and finally 1000 ms.
        FrameScheduler scheduler = setup.getScheduler();
        VideoEncoder encoder = setup.getEncoder();
        for (long wait : new long[] {500, 200})
        {
            ShadowSystemClock.advanceBy(Duration.ofMillis(wait));
            // captureAndEncodeFrame is a suspend function, so runBlocking supplies its
            // continuation and waits for it to finish.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> scheduler.captureAndEncodeFrame(c));
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        // The same 1_000_000 is passed to tick and then to seek, so the scheduler's last tick and
        // the encoder's padded end agree before release closes the file.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> scheduler.tick(1_000_000L, c));
        encoder.seek(1_000_000L);
        encoder.release();
    }

    /**
     * Samples the decoded YUV 4:2:0 frame at the centre of the view, taking the view's screen
     * location as its position in the frame. Luma comes from plane 0 at full resolution; the two
     * chroma planes are at half resolution on each axis. For a centre at (160, 100), the luma
     * index is 100 * width0 + 160 and the chroma index is 50 * width1 + 80.
     */
    private static int[] rgb(Picture yuv, View view)
    {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int x = at[0] + view.getWidth() / 2, y = at[1] + view.getHeight() / 2;
        int[] rgb = new int[3];
        int chroma = (y / 2) * yuv.getPlaneWidth(1) + x / 2;
        YuvToRgbConverter.yuvToRgbPixel(yuv.getPlaneData(0)[y * yuv.getPlaneWidth(0) + x], yuv.getPlaneData(1)[chroma], yuv.getPlaneData(2)[chroma], 0, rgb);
        return rgb;
    }

    @Test
    public void theRecorderTakesItsFrameRateFromTheSdksSettingsElseFromTheDefaults() throws Exception
    {
        EncoderConfig config = recorder(new File(folder.getRoot(), "set.mp4"), "s1").getEncoderConfig();
        // A 1000 ms second divided by the 200 ms interval gives 5 frames a second.
        assertEquals(5, config.frameRate);
        assertEquals(10, config.keyFrameInterval);
        // the bitrate by the display's pixel count (320x470)
        assertEquals(148429, config.bitrate);
        // settings without a frame interval: 1 frame a second
        EventRecorder.applySettings(activity, null, new JSONObject());
        // encoderConfig recomputes from the current EventRecorder.videoSettings; the config read
        // above keeps its earlier values.
        assertEquals(1, ScreenVideoSetup.encoderConfig(config.width, config.height, config.outputFile, EventRecorder.videoSettings).frameRate);
    }

    @Test
    public void aRunningSessionsMaskedFramesArePaddedToItsStartAndStopInTheVideo() throws Exception
    {
        File file = new File(folder.getRoot(), "video.mp4");
        record(recorder(file, "s1"));
        assertEquals(List.of("encoded video.mp4"), told);
        // The demuxer opens the finished MP4 at the path the listener named.
        AbstractMP4DemuxerTrack track = new MP4Demuxer(NIOUtils.readableFileChannel(file)).getVideoTrack();
        // the frame held from 0 ms, then the frames of 500 and 700 ms; the last one lasts until the stop
        assertEquals(3, track.getFrameCount());
        // The duration is a rational number of seconds, so num * 1000 / den gives milliseconds:
        // 1/1 gives 1000.
        assertEquals(1000, track.getDuration().getNum() * 1000 / track.getDuration().getDen());
        for (int i = 0; i < 3; i++)
        {
            Picture frame = FrameGrab.getNativeFrame(file, i);
            int[] masked = rgb(frame, card), shown = rgb(frame, title);
            // Loose colour bounds leave room for drift from lossy encoding and the YUV round trip.
            assertTrue("card masked red in frame " + i, masked[0] > 200 && masked[1] < 50 && masked[2] < 50);
            assertTrue("title blue in frame " + i, shown[2] > 200 && shown[0] < 50);
        }
    }

    @Test
    public void theCrashSafeVideosH264RecordsAreRemuxedIntoTheMp4EvenWhenACrashCutThem() throws Exception
    {
        File file = new File(folder.getRoot(), "safe.mp4"), h264 = new File(folder.getRoot(), "safe.h264");
        // The flag is process-wide, so the finally block turns it off even when recording throws.
        FeatureFlags.setEnabled("crash_safe_video", true);
        try
        {
            record(recorder(file, "s1"));
        }
        finally
        {
            FeatureFlags.setEnabled("crash_safe_video", false);
        }
        // With the flag on, the listener names the .h264 record file rather than the MP4.
        assertEquals(List.of("encoded safe.h264"), told);
        // a crash before the end: no trailer (16 bytes), the last record cut short; the records before it stay
        byte[] bytes = Files.readAllBytes(h264.toPath());
        File cut = folder.newFile("cut.h264");
        // Dropping 30 bytes removes the 16-byte trailer and the last 14 bytes of the final record.
        Files.write(cut.toPath(), Arrays.copyOf(bytes, bytes.length - 30));
        // Remuxing the cut file keeps the three whole records and drops the truncated fourth.
        assertEquals(3, new MP4Demuxer(NIOUtils.readableFileChannel(UxCamSdkUtils.remuxToMp4(cut, new File(folder.getRoot(), "cut.mp4")))).getVideoTrack().getFrameCount());
        // the held first frame, the two captured ones and the end's freeze fill, each readable from the file
        assertEquals(4, new MP4Demuxer(NIOUtils.readableFileChannel(UxCamSdkUtils.remuxToMp4(h264, file))).getVideoTrack().getFrameCount());
        // One FrameGrab reads the frames in order, each getNativeFrame call moving on to the next.
        FrameGrab grab = new FrameGrab(NIOUtils.readableFileChannel(file));
        for (int i = 0; i < 4; i++)
        {
            int[] masked = rgb(grab.getNativeFrame(), card);
            assertTrue("card masked red in frame " + i, masked[0] > 200 && masked[1] < 50 && masked[2] < 50);
        }
    }

    @Test
    public void anEncoderStartedAgainAfterItsFinishWritesTheNextCrashSafeVideoWhole() throws Exception
    {
        FeatureFlags.setEnabled("crash_safe_video", true);
        try
        {
            ScreenVideoSetup setup = recorder(new File(folder.getRoot(), "again.mp4"), "s1");
            // Two runs on one setup, each capturing one frame 200 ms later and then finishing the
            // encoder.
            for (int run = 0; run < 2; run++)
            {
                // finish ends the encoder, so the second run calls start before capturing again.
                if (run > 0) setup.getEncoder().start();
                ShadowSystemClock.advanceBy(Duration.ofMillis(200));
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> setup.getScheduler().captureAndEncodeFrame(c));
                setup.getEncoder().finish();
            }
        }
        finally
        {
            FeatureFlags.setEnabled("crash_safe_video", false);
        }
        // Each finish reports the same .h264 name, so the restarted encoder writes its record file
        // under that name again.
        assertEquals(List.of("encoded again.h264", "encoded again.h264"), told);
    }

    @Test
    public void withoutARunningSessionNothingIsCapturedAndTheSessionHasNoVideo() throws Exception
    {
        File file = new File(folder.getRoot(), "none.mp4");
        // A null session, so the scheduler has nothing to capture.
        ScreenVideoSetup setup = recorder(file, null);
        record(setup);
        // With no frame encoded, the listener gets a failure instead of an encoded file.
        assertEquals(0, setup.getEncoder().frameCount.get());
        assertEquals(List.of("failed: No video frames were encoded; treating session as data-only"), told);
    }
}
