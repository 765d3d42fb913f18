/*
 * Static helpers for WebViews and related settings. They cover a Compose banner with a title, a
 * text and a dismiss action, and a snapshot configuration derived from a camera frame rate. They
 * also include a parser for bar-separated messages, recursive WebView discovery, and priority code
 * checks. Their types chain: collectWebViews gathers WebViews, captureViewRects turns the visible
 * ones into WebViewSnapshots, and toViewInfos merges those snapshots with per-id metadata into
 * WebViewInfo records.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.compose.runtime.Composer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class WebViewHelper {

    public static final void showBanner(String str, String str2, Function0 function0, Composer composer, int i, int i2) {
        str.getClass();
        str2.getClass();
        Composer composerStartRestartGroup = composer.startRestartGroup(-2057533015);
        int dirty;
        // Bits masked by 6 hold the caller's state for str; when they are unset, the function
        // records 4 if the composer reports a change and 2 if not.
        if ((i & 6) == 0) {
            dirty = i | (composerStartRestartGroup.changed(str) ? 4 : 2);
        } else {
            dirty = i;
        }
        if ((i & 48) == 0) {
            dirty |= composerStartRestartGroup.changed(str2) ? 32 : 16;
        }
        int defaultAction = i2 & 4;
        Function0 function02 = function0;
        // Bit 4 of i2 means function0 was omitted. Its slot is then marked 384, and a remembered
        // EmptyLambda replaces it, reused across recompositions.
        if (defaultAction != 0) {
            dirty |= 384;
        } else {
            dirty |= composerStartRestartGroup.changedInstance(function0) ? 256 : 128;
        }
        // 147 selects the three parameters' unchanged bits (2, 16, 128) plus bit 1. For example,
        // dirty 2|16|128 equals 146 and allows skipping, but a changed str sets 4 instead of 2,
        // giving 144, so the body runs.
        if ((dirty & 147) == 146 && composerStartRestartGroup.getSkipping()) {
            composerStartRestartGroup.skipToGroupEnd();
        } else {
            xu1 empty = yu1.b;
            if (defaultAction != 0) {
                composerStartRestartGroup.startReplaceGroup(-537331028);
                Object objRememberedValue = composerStartRestartGroup.rememberedValue();
                Composer.Companion.getClass();
                if (objRememberedValue == empty) {
                    objRememberedValue = new EmptyLambda(1);
                    composerStartRestartGroup.updateRememberedValue(objRememberedValue);
                }
                function02 = (Function0) objRememberedValue;
                composerStartRestartGroup.endReplaceGroup();
            }
            composerStartRestartGroup.startReplaceGroup(159743073);
            ThemeSpec theme = (ThemeSpec) composerStartRestartGroup.consume(ThemeSpecKey.current);
            composerStartRestartGroup.endReplaceGroup();
            long background = theme.colors.surface;
            BannerConfig bannerConfig = new BannerConfig(5);
            composerStartRestartGroup.startReplaceGroup(-537314227);
            // True only when the action was compared and found changed; an omitted action (384)
            // gives false.
            boolean actionChanged = (dirty & 896) == 256;
            Object dismissValue = composerStartRestartGroup.rememberedValue();
            // A new dismiss callback is remembered when the action changed or nothing is remembered yet
            boolean update = actionChanged;
            if (!update) {
                Composer.Companion.getClass();
                update = dismissValue == empty;
            }
            if (update) {
                dismissValue = new CallbackLambda(2, function02);
                composerStartRestartGroup.updateRememberedValue(dismissValue);
            }
            Function0 onDismiss = (Function0) dismissValue;
            composerStartRestartGroup.endReplaceGroup();
            j3d.a(onDismiss, cya.X(582096881, new ButtonLambda(5, function02), composerStartRestartGroup), null, null, null,
                    cya.X(-905132043, new TextLambda(str, 8), composerStartRestartGroup), cya.X(-203197450, new TextLambda(str2, 9), composerStartRestartGroup), null, background,
                    0L, 0L, 0L, bannerConfig, composerStartRestartGroup, 1769520, 3072, 7836);
        }
        // The restart lambda captures the same arguments and is stored on the scope returned by
        // endRestartGroup, when one is returned.
        kd9 restartScope = composerStartRestartGroup.endRestartGroup();
        if (restartScope != null) {
            BannerRestartLambda restart = new BannerRestartLambda(str, str2, function02, i, i2);
            ((bx8) restartScope).d = restart;
        }
    }

    public static SnapshotConfig buildSnapshotConfig(CameraConfig config) {
        config.getClass();
        // The frame rate is truncated and raised to at least 1. For example, 30.0 gives fps 30 and
        // an interval of 1000 / 30 = 33 ms.
        int fps = (int) config.frameRate;
        if (fps < 1) {
            fps = 1;
        }
        if (fps < 1) {
            fps = 1;
        }
        Long l = null;
        Integer positiveFps = fps > 0 ? Integer.valueOf(fps) : null;
        if (positiveFps != null) {
            l = Long.valueOf(1000L / positiveFps.intValue());
        }
        long intervalMs;
        if (l != null) {
            intervalMs = l.longValue();
        } else {
            intervalMs = 0L;
            try {
                SdkState state = SdkState.INSTANCE;
                intervalMs = SettingsProvider.get().capture.frameIntervalMs;
            } catch (Throwable ignored) {
            }
        }
        if (intervalMs <= 0) {
            intervalMs = 1000;
        }
        long snapshotIntervalMs = r8d.l(intervalMs * 2, 150L, 5000L);
        Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
        return new SnapshotConfig(config.width, config.height, fps, snapshotIntervalMs);
    }

    /**
     * Reads header1|header2|id|payload starting at index and returns null on any rule break. These
     * rules are: header1 is 1 to 64 characters, header2 is at most 8192, the id is 1 to 64 and
     * must pass Identifiers.isValid, and the payload must be non-empty. For example, "a|b|id1|{}"
     * at index 0 parses the header from "a|b" with id "id1" and payload offset 8.
     */
    public static ParsedMessage parseMessage(int index, String message) {
        int firstBar = i6a.D0(message, '|', index, 4);
        if (firstBar <= index || firstBar - index > 64) {
            return null;
        }
        int secondBar = i6a.D0(message, '|', firstBar + 1, 4);
        if (secondBar < 0 || (secondBar - firstBar) - 1 > 8192) {
            return null;
        }
        int idStart = secondBar + 1;
        int thirdBar = i6a.D0(message, '|', idStart, 4);
        if (thirdBar <= idStart || (thirdBar - secondBar) - 1 > 64) {
            return null;
        }
        // The header text runs from index to the second bar, so it includes both leading fields
        // and the bar between them.
        MessageHeader header = MessageHeaders.parse(message.substring(index, secondBar));
        if (header == null) {
            return null;
        }
        String id = message.substring(idStart, thirdBar);
        if (!Identifiers.isValid(id)) {
            return null;
        }
        int payloadLength = (message.length() - thirdBar) - 1;
        if (payloadLength <= 0) {
            return null;
        }
        // A payload over 1,000,000 characters is replaced by a fixed JSON placeholder with offset
        // 0, instead of pointing into the message.
        if (payloadLength > 1000000) {
            return new ParsedMessage(0, 13, header, id, "{\"uxcamUnavailable\":true}");
        }
        return new ParsedMessage(thirdBar + 1, 13, header, id, message);
    }

    /**
     * Depth-first search in child index order. A WebView is added without searching inside it, and
     * a View that is neither a WebView nor a ViewGroup adds nothing.
     */
    public static final void collectWebViews(View view, ArrayList arrayList) {
        view.getClass();
        if (view instanceof WebView) {
            arrayList.add(view);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                childAt.getClass();
                collectWebViews(childAt, arrayList);
            }
        }
    }

    /**
     * Output keeps input order, one WebViewInfo per snapshot. Metadata is looked up by snapshot id
     * through function1. With no metadata, the record gets null children, layer, parentId, alpha
     * and scale, 0 masks, visible true, mask mode NONE and not masked, while regions fall back to
     * m93.a.
     */
    public static final ArrayList toViewInfos(List list, Function1 function1, long timestamp) {
        ArrayList arrayList = new ArrayList(yl1.Y(list, 10));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            WebViewSnapshot snapshot = (WebViewSnapshot) it.next();
            int id = snapshot.id;
            Rect rect = snapshot.bounds;
            int scrollX = snapshot.scrollX;
            int scrollY = snapshot.scrollY;
            WebViewMeta meta = (WebViewMeta) function1.invoke(Integer.valueOf(id));
            ScrollSample sample = snapshot.scrollSample;
            List children = meta != null ? meta.children : null;
            List regions = meta != null ? meta.regions : null;
            if (regions == null) {
                regions = m93.a;
            }
            arrayList.add(new WebViewInfo(id, rect, scrollX, scrollY, children, timestamp, meta != null ? Integer.valueOf(meta.layer) : null, meta != null ? meta.parentId : null, meta != null ? meta.maskCount : 0, meta != null ? meta.visible : true, meta != null ? meta.maskMode : "NONE", meta != null ? Float.valueOf(meta.alpha) : null, meta != null ? Float.valueOf(meta.scale.value) : null, sample, regions, meta != null && meta.masked));
        }
        return arrayList;
    }

    public static List captureViewRects(ArrayList arrayList, DelegatingHandler delegatingHandler, int i) {
        // Bit 2 of i discards the handler, so no scroll sample is taken.
        if (2 == (i & 2)) {
            delegatingHandler = null;
        }
        // One uptime reading serves every view, so all samples in a call share the same time.
        long uptimeMillis = SystemClock.uptimeMillis();
        if (arrayList.isEmpty()) {
            return m93.a;
        }
        int[] location = new int[2];
        ArrayList result = new ArrayList();
        Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            WebView webView = (WebView) iterator.next();
            WebViewSnapshot snapshot = null;
            // Hidden or zero-sized WebViews produce no snapshot and are left out.
            if (webView.isShown() && webView.getWidth() > 0 && webView.getHeight() > 0) {
                webView.getLocationOnScreen(location);
                // Screen-coordinate bounds: for example, location (10, 200) with size 300x500
                // gives (10, 200)-(310, 700).
                Rect rect = new Rect(location[0], location[1], location[0] + webView.getWidth(), location[1] + webView.getHeight());
                int id = System.identityHashCode(webView);
                int scrollX = webView.getScrollX();
                int scrollY = webView.getScrollY();
                ScrollSample sample = null;
                if (delegatingHandler != null) {
                    // A view that cannot scroll up is at the top; the other three edge flags
                    // follow the same rule.
                    boolean atTop = !webView.canScrollVertically(-1);
                    boolean atBottom = !webView.canScrollVertically(1);
                    boolean atLeft = !webView.canScrollHorizontally(-1);
                    boolean atRight = !webView.canScrollHorizontally(1);
                    RectF bounds = new RectF(rect);
                    long[] timestamps = delegatingHandler.scrollTimestamps(webView, atTop, atBottom, uptimeMillis, atLeft, atRight);
                    ScrollInput input = new ScrollInput(bounds, atTop, atBottom, timestamps, atLeft, atRight, null, null);
                    boolean enabled = ScrollSettings.mode > 0;
                    SamplingConfig samplingConfig = new SamplingConfig(ScrollSettings.intervalMs, enabled);
                    float threshold = 0.0F;
                    try {
                        // The threshold is 3 dp in pixels, so density 2.0 gives 6 px; it stays 0
                        // if reading resources fails.
                        threshold = webView.getResources().getDisplayMetrics().density * 3.0F;
                    } catch (Throwable ignored) {
                    }
                    sample = ScrollSampler.sample(input, samplingConfig, uptimeMillis, threshold);
                }
                snapshot = new WebViewSnapshot(id, rect, scrollX, scrollY, sample);
            }
            if (snapshot != null) {
                result.add(snapshot);
            }
        }
        return result;
    }

    public static void checkPriority(int i) {
        // The condition holds only for 100, 102, 104 and 105.
        ra1.w(i == 100 || i == 102 || i == 104 || i == 105, "priority %d must be a Priority.PRIORITY_* constant", i);
    }

    /**
     * Names the same four codes; any other code reaches Checks.unreachable.
     */
    public static String priorityName(int i) {
        if (i == 100) {
            return "HIGH_ACCURACY";
        }
        if (i == 102) {
            return "BALANCED_POWER_ACCURACY";
        }
        if (i == 104) {
            return "LOW_POWER";
        }
        if (i == 105) {
            return "PASSIVE";
        }
        Checks.unreachable();
        return null;
    }
}
