package com.talravel.android.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.NIOUtils;
import org.jcodec.common.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.demuxer.AbstractMP4DemuxerTrack;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;
import java.util.Collections;
import java.time.Duration;
import java.util.List;

import app.capture.FrameCaptureStats;
import app.occlusion.WebViewOcclusionFinder;
import app.screenshot.occlusion.FeatureFlags;
import app.screenshot.occlusion.WebViewRectSnapshot;
import core.WebViewSnapshotCache;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import static org.robolectric.Shadows.shadowOf;
import androidx.compose.ui.platform.ComposeView;
import app.compose.ComposeOcclusionRegistry;
import app.screenshot.occlusion.ComposeRectSnapshot;
import app.framedata.FrameOcclusionData;
import app.pending.PendingRectStore;
import app.registry.OcclusionRegistry;
import app.screenshot.occlusion.BlurProcessor;
import app.screenshot.occlusion.CapturedFrame;
import app.screenshot.occlusion.FrameCaptureRequest;
import app.screenshot.occlusion.FrameMetadata;
import app.screenshot.occlusion.OcclusionConfig;
import app.screenshot.occlusion.OcclusionPipeline;
import app.screenshot.occlusion.OcclusionRectSnapshot;
import app.screenshot.occlusion.OcclusionRootSnapshot;
import app.screenshot.occlusion.OcclusionSnapshot;
import app.session2.AnrBase;
import app.session2.FrameScheduler;
import app.session2.RecorderSink;
import app.session2.ScreenVideoSetup;
import app.session2.Mp4VideoEncoder;
import app.session2.OcclusionRenderer;
import app.session2.SessionState2;
import app.session2.UxCamSdkUtils;
import app.session2.VideoEncoder;
import app.session2.YuvToRgbConverter;
import app.util.EventDispatcherHolder;
import app.views.ViewEntry;
import app.viewregistry.ViewRegistry;
import com.uxcam.screenaction.log.Verbose;
import com.uxcam.screenshot.ai.NoOpAITextOcclusionEngine;
import com.uxcam.screenshot.model.UXCamBlur;
import com.uxcam.screenshot.model.UXCamOccludeAllTextFields;
import com.uxcam.screenshot.model.UXCamOcclusion;
import com.uxcam.screenshot.model.UXCamOverlay;
import com.uxcam.screenshot.viewocclusion.Source;
import kotlin.Triple;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.robolectric.shadows.ShadowSystemClock;
import unnamed.ActiveState;
import unnamed.SessionLifecycle;

/**
 * Plays the screen recording of the session recording SDK on an app screen ({@link RecordedActivity}),
 * through the SDK's capture, occlusion renderer and pure-Java video encoder. Lines after {@code uxcapture}:
 * <ul>
 *   <li>{@code open}: opens the screen and prints its views' bounds on screen;</li>
 *   <li>{@code occlude ID} / {@code unocclude ID}: the app marks a view (by id) as sensitive, or not; a Compose
 *   view's id marks its composable, which then hands its bounds to the SDK's compose registry;</li>
 *   <li>{@code rect L,T,R,B}: the app asks to occlude that screen rect on the next frame only;</li>
 *   <li>{@code rule overlay|blur|textfields [screens=A,B] [exclude] [color=#RRGGBB] [radius=DP]}: an occlusion rule
 *   by screen (a screen is named by its activity's class name; textfields occludes each text field);</li>
 *   <li>{@code secure on|off}: the screen's window sets FLAG_SECURE, or not;</li>
 *   <li>{@code scroll DY}: scrolls the screen's list by DY pixels;</li>
 *   <li>{@code video FILE [interval=MS]}: starts the session's video (Mp4VideoEncoder);</li>
 *   <li>{@code frame [t=MS]}: captures the screen to a bitmap, masks it, prints its size, the masked regions, a
 *   pixel inside each mask and one outside, and hands it to the encoder at that time (by default one interval
 *   after the last);</li>
 *   <li>{@code stop}: finishes the video, reads the file back and prints its track, frame count and duration, then
 *   each frame's colours, decoded from the file, at the points printed when it was captured;</li>
 *   <li>{@code record FILE}, {@code tick [N]}, {@code wait MS}, {@code end}: the recorder of a running session, set up
 *   by the SDK from its settings (frame buffer, JCodec encoder, frame scheduler), on the device's clock (a tick is one
 *   frame interval), then the file read back;
 *   {@code flag NAME on|off}: a feature flag of the settings (crash_safe_video: the encoder writes a raw .h264 file,
 *   which {@code end} remuxes into FILE as the left-out post-processor does).</li>
 * </ul>
 * After each line it prints the recording's log lines that reached the Android log ({@code sdklog configure} sets
 * the flags that let them).
 * No session passes verification here, so the renderer's own captureScreen refuses (it captures only for an
 * active session); the start calls the same captor that captureScreen calls.
 */
final class Capture
{
    private static Capture instance;

    private final PrintStream out;
    private final ViewRegistry views = new ViewRegistry();
    private final ComposeOcclusionRegistry composables = new ComposeOcclusionRegistry();
    /** The facade's store: UXCam.occludeRectsOnNextFrame fills it, the renderer reads it. */
    private final PendingRectStore pending = com.uxcam.UXCam.pendingRects;
    private final OcclusionConfig config = new OcclusionConfig();
    private final OcclusionRegistry rules = new OcclusionRegistry();
    private final OcclusionRenderer renderer;
    private Activity screen;
    private Mp4VideoEncoder encoder;
    private File video;
    private int interval = 100;
    private long time = -1;
    /** Per frame sent to the video: the points whose pixels were printed, to read back from the file. */
    private final List<int[]> probes = new ArrayList<>();

    private Capture(PrintStream out)
    {
        this.out = out;
        Paint mask = new Paint();
        mask.setColor(config.getOcclusionColor());
        Paint keyboard = new Paint();
        keyboard.setColor(Color.LTGRAY);
        Paint label = new Paint();
        label.setColor(Color.BLACK);
        renderer = new OcclusionRenderer(new RunningSession(), views, composables, pending, new BlurProcessor(), new NoOpAITextOcclusionEngine(), config,
                mask, keyboard, label, rules);
    }

    static void call(Activity activity, PrintStream out, String line) throws Exception
    {
        if (instance == null) instance = new Capture(out);
        int before = ShadowLog.getLogs().size();
        instance.run(line.trim());
        // the recording's own log lines (Verbose, under its screen recording tag), when its flags let them print
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(before, logs.size()))
            if (item.tag.equals(Verbose.LogTag.SCREEN_RECORDING.getTag()) || item.tag.equals("EncodingTelemetry") || item.tag.equals(UxCamSdkUtils.TELEMETRY_TAG) || item.tag.equals("UXCam-FrameLock")) out.println("log: " + "??VDIWEA".charAt(item.type) + " " + item.tag + ": " + item.msg);
    }

    private void run(String line) throws Exception
    {
        String[] words = line.split("\\s+");
        switch (words[0])
        {
            case "open":
                screen = Robolectric.buildActivity(RecordedActivity.class).setup().visible().get();
                for (int id = RecordedActivity.TITLE; id <= RecordedActivity.COMPOSE; id++)
                {
                    View view = screen.findViewById(id);
                    out.println("view " + id + " " + view.getClass().getSimpleName() + " " + WindowRects.onScreen(view));
                }
                break;
            case "occlude":
                View sensitive = screen.findViewById(Integer.parseInt(words[1]));
                if (sensitive instanceof ComposeView) RecordedComposable.occlude(sensitive, composables);
                else views.add(sensitive, Source.MANUAL, false);
                occluded.add(Integer.parseInt(words[1]));
                break;
            case "unocclude":
                View shown = screen.findViewById(Integer.parseInt(words[1]));
                if (shown instanceof ComposeView) RecordedComposable.occlude(shown, null);
                else views.remove(shown);
                occluded.remove(Integer.valueOf(words[1]));
                break;
            case "rect":
                com.uxcam.UXCam.occludeRectsOnNextFrame(new org.json.JSONArray("[[" + words[1] + "]]"));
                break;
            case "rule":
                rules.add(rule(words));
                break;
            case "secure":
                if (words[1].equals("on")) screen.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                else screen.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                break;
            case "page":
                ((PageWebView) screen.findViewById(RecordedActivity.WEB)).setPage(Arrays.copyOfRange(words, 1, words.length));
                break;
            case "scroll":
                ((ScrollView) screen.findViewById(RecordedActivity.SCROLL)).scrollBy(0, Integer.parseInt(words[1]));
                // the window's next pass after a scroll (Robolectric's window has no surface to draw, whose draw tells the
                // tree's scroll listeners): the Compose view reads its new place and places its composable again
                screen.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
                shadowOf(Looper.getMainLooper()).idle();
                break;
            case "video":
                video = new File(words[1]);
                for (int i = 2; i < words.length; i++)
                    if (words[i].startsWith("interval=")) interval = Integer.parseInt(words[i].substring(9));
                encoder = new Mp4VideoEncoder(video, interval);
                probes.clear();
                time = -1;
                out.println("video " + video.getName() + " frame duration " + encoder.frameDuration + " ms");
                break;
            case "frame":
                time = words.length > 1 && words[1].startsWith("t=") ? Long.parseLong(words[1].substring(2)) : time + (time < 0 ? 1 : interval);
                Bitmap frame = frame();
                if (encoder != null)
                {
                    encoder.encodeFrame(picture(frame), time);
                    probes.add(probe);
                }
                break;
            case "lock":
                if (lock == null) lock = new FrameLock(out);
                lock.run(screen, words, this::capture);
                break;
            case "record":
                record(words);
                break;
            case "tick":
                for (int i = 0, n = words.length > 1 ? Integer.parseInt(words[1]) : 1; i < n; i++)
                {
                    ShadowSystemClock.advanceBy(Duration.ofMillis(recordIntervalMs));
                    int before = recordEncoder.frameCount.get();
                    onWorker((scope, continuation) -> scheduler.captureAndEncodeFrame(continuation));
                    if (recordEncoder.frameCount.get() > before) recordProbes.add(viewCentres());
                    out.println("tick t=" + (SystemClock.elapsedRealtime() - recordStartMs) + " ms: " + (recordEncoder.frameCount.get() > before ? "frame encoded" : "no frame")
                            + " (captured " + recordBuffer.getFramesRequested() + ", encoded " + recordEncoder.frameCount.get() + ", handed back " + recordBuffer.getFramesReturned() + ")");
                }
                break;
            case "flag":
                app.screenshot.occlusion.FeatureFlags.setEnabled(words[1], words[2].equals("on"));
                break;
            case "wait":
                ShadowSystemClock.advanceBy(Duration.ofMillis(Long.parseLong(words[1])));
                break;
            case "end":
                long stopUs = (SystemClock.elapsedRealtime() - recordStartMs) * 1000L;
                out.println("end t=" + stopUs / 1000 + " ms");
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> scheduler.tick(stopUs, continuation));
                recordEncoder.seek(stopUs);
                recordEncoder.release();
                // the post-processor (left out): the crash-safe video's .h264 file remuxed into the session's MP4
                if (recordEncoded != null && UxCamSdkUtils.isH264File(recordEncoded))
                    out.println("remux " + recordEncoded.getName() + " to " + UxCamSdkUtils.remuxToMp4(recordEncoded, recordFile).getName());
                video = recordFile;
                probes.clear();
                probes.addAll(recordProbes);
                recordProbes.clear();
                if (recordEncoder.frameCount.get() > 0) readBack();
                else out.println("no frame encoded: the session has no video");
                break;
            case "stop":
                if (encoder.pendingSample != null) encoder.writePendingSample(encoder.frameDuration);
                encoder.finish();
                encoder = null;
                readBack();
                break;
            default:
                throw new IllegalArgumentException("unknown uxcapture line: " + line);
        }
    }

    /** The WebViews' occlusion scan with its snapshot cache, as the recorder's frame buffer uses it. */
    private final WebViewOcclusionFinder webViews = new WebViewOcclusionFinder(new WebViewSnapshotCache(0));

    /**
     * Runs a suspending call of the SDK off the main thread, as the recorder runs, while the main looper runs what it
     * posts there (WebView calls, Dispatchers.Main).
     */
    private static <T> T onWorker(Function2<CoroutineScope, Continuation<? super T>, Object> block) throws Exception
    {
        FutureTask<T> task = new FutureTask<>(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block));
        new Thread(task, "capture").start();
        while (!task.isDone())
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1);
        }
        return task.get();
    }

    private int[] probe;
    private FrameCaptureStats recordBuffer;
    private final List<int[]> recordProbes = new ArrayList<>();
    private final List<Integer> occluded = new ArrayList<>();

    /** The centres of the views that the script occluded, then the WebView rects that the last scan found, then the title's. */
    private int[] viewCentres()
    {
        List<RectF> rects = new ArrayList<>();
        for (int id : occluded) rects.add(new RectF(WindowRects.onScreen(screen.findViewById(id))));
        if (FeatureFlags.isEnabled("webview_occlusion_new_pipeline_enabled"))
            for (WebViewRectSnapshot web : webViews.getCache().getRecentSnapshots()) rects.addAll(web.getRects());
        rects.add(new RectF(WindowRects.onScreen(screen.findViewById(RecordedActivity.TITLE))));
        int[] centres = new int[rects.size() * 2];
        for (int i = 0; i < rects.size(); i++)
        {
            centres[i * 2] = (int) rects.get(i).centerX();
            centres[i * 2 + 1] = (int) rects.get(i).centerY();
        }
        return centres;
    }
    private VideoEncoder recordEncoder;
    private FrameScheduler scheduler;
    private File recordFile, recordEncoded;
    private long recordStartMs;
    private int recordIntervalMs;

    /**
     * record FILE: the session's recorder, set up by the SDK (ScreenVideoSetup, the screen video controller's setup
     * role) from its settings on the screen shown; its frame buffer captures through the renderer.
     */
    private void record(String[] words)
    {
        recordFile = new File(words[1]);
        recordEncoded = null;
        recordStartMs = SystemClock.elapsedRealtime();
        ScreenVideoSetup setup = new ScreenVideoSetup(screen, recordFile, new RecorderSink.Listener()
        {
            @Override public void onVideoEncoded(File videoFile)
            {
                out.println("encoder: video encoded " + videoFile.getName() + " " + videoFile.length() + " bytes");
                recordEncoded = videoFile;
            }

            @Override public void onVideoEncodingFailed(Exception exception)
            {
                out.println("encoder: video encoding failed: " + exception.getMessage());
            }
        });
        recordBuffer = setup.getFrameBuffer();
        recordBuffer.setRenderer(renderer);
        recordBuffer.setWebViews(webViews);
        Activity shown = screen;
        recordBuffer.setActivity(() -> shown);
        recordEncoder = setup.getEncoder();
        scheduler = setup.getScheduler();
        // a tick lets one frame interval of the recorder's frame rate pass
        recordIntervalMs = Math.round(1000f / setup.getEncoderConfig().frameRate);
        out.println("record " + recordFile.getName() + " " + setup.getEncoderConfig());
    }

    /** The session that the state machine runs (SessionLifecycle's Running state), if any. */
    private static final class RunningSession extends SessionState2
    {
        @Override public Object getActiveSession()
        {
            SessionLifecycle lifecycle = SessionLifecycle.instance;
            Object state = lifecycle == null ? null : lifecycle.getStateView().getValue();
            return state instanceof ActiveState ? ((ActiveState) state).getSession() : null;
        }
    }

    /** The frame lock on the screen (uxcapture lock ...). */
    private FrameLock lock;

    /** The screen's window roots drawn to a bitmap by the captor that the renderer's captureScreen uses. */
    private Bitmap capture()
    {
        List<ViewEntry> roots = AnrBase.getInstance().viewRootProvider().getRootViews(screen);
        FrameOcclusionData none = new FrameOcclusionData(Collections.emptyList(), Collections.emptyList());
        return EventDispatcherHolder.screenshotController().captorFor(screen).capture(screen, roots, screen.getResources().getDisplayMetrics().widthPixels,
                screen.getResources().getDisplayMetrics().heightPixels, "", "", "", none, null, false, null).getFirst();
    }

    private Bitmap frame() throws Exception
    {
        List<ViewEntry> roots = AnrBase.getInstance().viewRootProvider().getRootViews(screen);
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        FrameOcclusionData none = new FrameOcclusionData(Collections.emptyList(), Collections.emptyList());
        Object refused = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                renderer.captureScreen(screen, "", "", "", none, null, false, null, continuation));
        Triple<Bitmap, String, ?> captured = EventDispatcherHolder.screenshotController().captorFor(screen)
                .capture(screen, roots, width, height, "", "", "", none, null, false, null);
        Bitmap bitmap = captured.getFirst();
        String method = captured.getSecond();
        out.println("frame t=" + time + " size " + bitmap.getWidth() + "x" + bitmap.getHeight() + " by " + method + (refused == null ? " (captureScreen: no active session)" : " (captureScreen: captured, session running)"));

        FrameCaptureRequest request = new FrameCaptureRequest(screen, roots);
        // the WebViews' rects, from the script that the SDK injects (the new WebView pipeline's flag on)
        List<WebViewRectSnapshot> webViewRects = !FeatureFlags.isEnabled("webview_occlusion_new_pipeline_enabled") ? null
                : onWorker((scope, continuation) -> webViews.findWebViewOcclusions(screen, new ArrayList<>(roots.stream().map(entry -> entry.view).collect(Collectors.toList())),
                        renderer.occludesAllTextFields(request), FrameCaptureStats.WEBVIEW_SCAN_TIMEOUT_MS, continuation));
        OcclusionSnapshot snapshot = renderer.buildOcclusionSnapshot(request, webViewRects == null ? null : new ArrayList<>(webViewRects), true);
        CapturedFrame captureFrame = new CapturedFrame(bitmap, time, new FrameMetadata(method, time,
                screen.getResources().getDisplayMetrics().density, screen.getResources().getConfiguration().orientation, false),
                Collections.emptyList(), snapshot, null);
        Canvas canvas = new Canvas(bitmap);
        List<RectF> masks = new ArrayList<>();
        if (webViewRects != null)
            for (WebViewRectSnapshot web : webViewRects)
                for (RectF rect : web.getRects())
                {
                    ViewEntry window = renderer.findContainingWindow(rect, roots);
                    RectF local = new RectF(rect);
                    if (window != null) local.offset(-window.bounds.left, -window.bounds.top);
                    RectF drawn = renderer.scaleRectToCanvas(local, canvas, window, request, method);
                    masks.add(drawn);
                    out.println("  mask webview rect at " + WindowRects.text(drawn) + (web.isFallback() ? " (cached)" : ""));
                }
        for (OcclusionRootSnapshot root : snapshot.getRoots())
            for (OcclusionRectSnapshot rect : root.getRects())
            {
                RectF drawn = renderer.scaleRectToCanvas(rect.getWindowRect(), canvas, root.getRootData(), request, method);
                masks.add(drawn);
                out.println("  mask view " + rect.getViewClassName().replaceAll(".*\\.", "") + " (" + rect.getSource() + ") at " + WindowRects.text(drawn));
            }
        if (snapshot.getComposeRects() != null)
            for (ComposeRectSnapshot composable : snapshot.getComposeRects())
            {
                View host = composable.getViewRef() == null ? null : composable.getViewRef().get();
                ViewEntry window = host == null ? null : roots.stream().filter(root -> root.view.getRootView() == host.getRootView()).findFirst().orElse(null);
                RectF drawn = renderer.scaleRectToCanvas(composable.getWindowRect(), canvas, window, request, method);
                masks.add(drawn);
                out.println("  mask composable " + composable.getIdentifier() + " at " + WindowRects.text(drawn));
            }
        for (Rect rect : new ArrayList<>(pending.getRects()))
        {
            RectF drawn = renderer.scaleRectToCanvas(new RectF(rect), canvas, roots.isEmpty() ? null : roots.get(0), request, method);
            masks.add(drawn);
            out.println("  mask rect at " + WindowRects.text(drawn));
        }
        UXCamOcclusion rule = rules.find(request.resolveScreenName());
        if (rule != null) out.println("  screen rule " + rule.getClass().getSimpleName() + " on " + request.resolveScreenName());
        if (rules.findTextFields(request.resolveScreenName()) != null) out.println("  text-field rule on " + request.resolveScreenName());
        OcclusionPipeline pipeline = new OcclusionPipeline(request, renderer, captureFrame, snapshot);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> pipeline.capture(continuation));
        View title = screen.findViewById(RecordedActivity.TITLE);
        Rect titleRect = WindowRects.onScreen(title);
        // the centre of each mask, then the title's
        probe = new int[masks.size() * 2 + 2];
        for (int i = 0; i < masks.size(); i++)
        {
            probe[i * 2] = (int) masks.get(i).centerX();
            probe[i * 2 + 1] = (int) masks.get(i).centerY();
            out.println("  pixel inside " + pixel(bitmap, probe[i * 2], probe[i * 2 + 1]));
        }
        probe[masks.size() * 2] = titleRect.centerX();
        probe[masks.size() * 2 + 1] = titleRect.centerY();
        if (masks.isEmpty()) out.println("  no mask");
        out.println("  pixel outside " + pixel(bitmap, titleRect.centerX(), titleRect.centerY()));
        // two pixels above the title's lower edge: a blur mixes in the colour below it
        out.println("  pixel near edge " + pixel(bitmap, titleRect.centerX(), titleRect.bottom - 2));
        return bitmap;
    }

    /** rule overlay|blur|textfields [screens=A,B] [exclude] [color=#RRGGBB] [radius=DP] */
    private static UXCamOcclusion rule(String[] words)
    {
        List<String> screens = new ArrayList<>();
        boolean exclude = false;
        int color = Color.BLACK, radius = 10;
        for (int i = 2; i < words.length; i++)
        {
            if (words[i].startsWith("screens=")) screens = java.util.Arrays.asList(words[i].substring(8).split(","));
            else if (words[i].equals("exclude")) exclude = true;
            else if (words[i].startsWith("color=")) color = Color.parseColor(words[i].substring(6));
            else if (words[i].startsWith("radius=")) radius = Integer.parseInt(words[i].substring(7));
        }
        if (words[1].equals("textfields"))
            return new UXCamOccludeAllTextFields.Builder().screens(screens).excludeMentionedScreens(exclude).build();
        if (words[1].equals("blur"))
            return new UXCamBlur.Builder().screens(screens).excludeMentionedScreens(exclude).blurRadius(radius).build();
        return new UXCamOverlay.Builder().screens(screens).excludeMentionedScreens(exclude).color(color).build();
    }

    private static String pixel(Bitmap bitmap, int x, int y)
    {
        return "(" + x + "," + y + ") #" + String.format("%06x", bitmap.getPixel(x, y) & 0xffffff);
    }

    /** The frame as the encoder takes it: interleaved RGB, three ints a pixel. */
    private static Picture picture(Bitmap bitmap)
    {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        Picture picture = Picture.create(width, height, ColorSpace.RGB);
        int[] rgb = picture.getPlaneData(0);
        for (int i = 0; i < argb.length; i++)
        {
            rgb[i * 3] = (argb[i] >> 16) & 0xff;
            rgb[i * 3 + 1] = (argb[i] >> 8) & 0xff;
            rgb[i * 3 + 2] = argb[i] & 0xff;
        }
        return picture;
    }

    private void readBack() throws Exception
    {
        out.println("file " + video.getName() + " " + video.length() + " bytes");
        try (SeekableByteChannel in = NIOUtils.readableFileChannel(video); SeekableByteChannel frames = NIOUtils.readableFileChannel(video))
        {
            MP4Demuxer demuxer = new MP4Demuxer(in);
            AbstractMP4DemuxerTrack track = demuxer.getVideoTrack();
            out.println("track " + track.getFourcc() + " frames " + track.getFrameCount() + " duration "
                    + track.getDuration().getNum() * 1000 / track.getDuration().getDen() + " ms");
            // each frame decoded from the file, at the points printed when it was captured (frames the recorder
            // padded the start with come first)
            int offset = (int) Math.max(0, track.getFrameCount() - probes.size());
            FrameGrab grab = new FrameGrab(frames);
            for (int i = 0; i < offset; i++) grab.getNativeFrame();
            for (int i = 0; i < probes.size(); i++)
            {
                Picture decoded = grab.getNativeFrame();
                StringBuilder line = new StringBuilder("video frame " + (i + offset) + ":");
                for (int p = 0; p < probes.get(i).length; p += 2)
                    line.append(" (").append(probes.get(i)[p]).append(",").append(probes.get(i)[p + 1]).append(") #").append(rgb(decoded, probes.get(i)[p], probes.get(i)[p + 1]));
                out.println(line);
            }
        }
    }

    /** A decoded pixel in RGB, by the SDK's own YUV to RGB conversion. */
    private static String rgb(Picture yuv, int x, int y)
    {
        int[] rgb = new int[3];
        int chroma = (y / 2) * yuv.getPlaneWidth(1) + x / 2;
        YuvToRgbConverter.yuvToRgbPixel(yuv.getPlaneData(0)[y * yuv.getPlaneWidth(0) + x], yuv.getPlaneData(1)[chroma], yuv.getPlaneData(2)[chroma], 0, rgb);
        return String.format("%02x%02x%02x", rgb[0], rgb[1], rgb[2]);
    }

    /** Rects of views on screen, and as text. */
    static final class WindowRects
    {
        static Rect onScreen(View view)
        {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        }

        static String text(RectF rect)
        {
            return (int) rect.left + "," + (int) rect.top + "-" + (int) rect.right + "," + (int) rect.bottom;
        }
    }
}
