/*
 * One Function1 class serves as many small one-argument functions, and its kind field picks the
 * branch that invoke runs. The branches cover several jobs: walking up a ViewParent chain and
 * testing parent types, formatting a number as a hex byte, and flipping flags on a DocumentState
 * through copyWith. Others build a StopConfig from the shared session timing, test file names and
 * map files to MIME types, wrap a string in a StringValue, or accept a Bitmap and return Unit. The
 * static constants are the only instances built here, and each has its own kind from 0 to 29.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FilterFunction extends LambdaBase implements Function1 {
    /**
     * Every constant passes 1 as the first argument, and its second argument becomes the kind that
     * invoke switches on.
     */
    public static final FilterFunction GET_PARENT = new FilterFunction(1, 0);
    public static final FilterFunction IS_VIEW = new FilterFunction(1, 1);
    public static final FilterFunction FORMAT_HEX_BYTE = new FilterFunction(1, 2);
    public static final FilterFunction GET_PARENT_VIEW = new FilterFunction(1, 3);
    public static final FilterFunction IS_VIEW_GROUP = new FilterFunction(1, 4);
    public static final FilterFunction ENSURE_TRUE_C = new FilterFunction(1, 5);
    public static final FilterFunction ENSURE_FALSE_F = new FilterFunction(1, 6);
    public static final FilterFunction ENSURE_TRUE_F = new FilterFunction(1, 7);
    public static final FilterFunction GET_PARENT_ANCESTOR = new FilterFunction(1, 8);
    public static final FilterFunction GET_PARENT_ROOT = new FilterFunction(1, 9);
    public static final FilterFunction GET_PARENT_CHAIN = new FilterFunction(1, 10);
    public static final FilterFunction IS_VIEW_ALT = new FilterFunction(1, 11);
    public static final FilterFunction IS_VIEW_BOOL = new FilterFunction(1, 12);
    public static final FilterFunction IS_VIEW_CHECK = new FilterFunction(1, 13);
    public static final FilterFunction GET_TRUE_FOR_VIEW = new FilterFunction(1, 14);
    public static final FilterFunction GET_DATA_FIELD = new FilterFunction(1, 15);
    public static final FilterFunction FIND_CACHED_EVENT = new FilterFunction(1, 16);
    public static final FilterFunction IS_BUNDLE_ZIP = new FilterFunction(1, 17);
    public static final FilterFunction IS_ZIP_MIME = new FilterFunction(1, 18);
    public static final FilterFunction IS_DATA_FILE = new FilterFunction(1, 19);
    public static final FilterFunction VIDEO_MIME_TYPE = new FilterFunction(1, 20);
    public static final FilterFunction MIME_TYPE_OF_FILE = new FilterFunction(1, 21);
    public static final FilterFunction PNG_MIME_TYPE = new FilterFunction(1, 22);
    public static final FilterFunction IS_ICON_FILE = new FilterFunction(1, 23);
    public static final FilterFunction TEXT_MIME_TYPE = new FilterFunction(1, 24);
    public static final FilterFunction IS_DEBUG_LOG = new FilterFunction(1, 25);
    public static final FilterFunction ZIP_MIME_TYPE = new FilterFunction(1, 26);
    public static final FilterFunction CREATE_PQC = new FilterFunction(1, 27);
    public static final FilterFunction UNIT_FOR_BITMAP = new FilterFunction(1, 28);
    public static final FilterFunction UNIT_FOR_BITMAP_DEFAULT = new FilterFunction(1, 29);
    public final int kind;

    /**
     * i goes to LambdaBase and i2 is stored as kind; invoke treats any kind outside 0 to 28 the
     * same as the default branch.
     */
    public FilterFunction(int i, int i2) {
        super(i);
        this.kind = i2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ViewParent viewParent = (ViewParent) obj;
                // This getClass() call, like those in the later branches, only makes null input
                // throw NullPointerException before any other work.
                viewParent.getClass();
                return viewParent.getParent();
            case 1:
                ViewParent viewParent2 = (ViewParent) obj;
                viewParent2.getClass();
                return Boolean.valueOf(viewParent2 instanceof View);
            case 2:
                // Only the low byte is formatted, as two lowercase hex digits: 255 becomes byte -1
                // and prints "ff", and 10 prints "0a".
                return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
            case 3:
                ViewParent viewParent3 = (ViewParent) obj;
                viewParent3.getClass();
                return viewParent3.getParent();
            case 4:
                ViewParent viewParent4 = (ViewParent) obj;
                viewParent4.getClass();
                return Boolean.valueOf(viewParent4 instanceof ViewGroup);
            case 5:
                DocumentState docState = (DocumentState) obj;
                docState.getClass();
                // A copy is made only when answered is false; a state that is already answered
                // comes back as the same instance.
                return !docState.answered ? DocumentState.copyWith(docState, null, true, null, false, false, 123) : docState;
            case 6:
                DocumentState state = (DocumentState) obj;
                state.getClass();
                // Returns a copyWith copy only when unmeasurable is set, otherwise the input
                // unchanged; kind 7 is its complement.
                return state.unmeasurable ? DocumentState.copyWith(state, null, false, null, false, false, 95) : state;
            case 7:
                DocumentState state2 = (DocumentState) obj;
                state2.getClass();
                // Returns a copyWith copy only when unmeasurable is clear, otherwise the input
                // unchanged.
                return !state2.unmeasurable ? DocumentState.copyWith(state2, null, false, null, false, true, 95) : state2;
            case 8:
                ViewParent viewParent5 = (ViewParent) obj;
                viewParent5.getClass();
                return viewParent5.getParent();
            case 9:
                ViewParent viewParent6 = (ViewParent) obj;
                viewParent6.getClass();
                return viewParent6.getParent();
            case 10:
                ViewParent viewParent7 = (ViewParent) obj;
                viewParent7.getClass();
                return viewParent7.getParent();
            case 11:
                return Boolean.valueOf(obj instanceof View);
            case 12:
                // The boolean result is autoboxed, so it gives the same Boolean as kind 11.
                return obj instanceof View;
            case 13:
                return obj instanceof View;
            case 14:
                ((View) obj).getClass();
                return Boolean.TRUE;
            case 15:
                IdMatcher mapping = (IdMatcher) obj;
                mapping.getClass();
                return mapping.matchedId;
            case 16:
                String str = (String) obj;
                str.getClass();
                StopConfig config = null;
                // When the shared SessionLifecycle instance is absent, config stays null and the
                // provider fallback below builds the result.
                SessionLifecycle sessionLifecycle = SessionLifecycle.instance;
                if (sessionLifecycle != null) {
                    ReentrantLock reentrantLock = sessionLifecycle.stateLock;
                    // The lock is held while timing and cachedSnapshot are read, so both come from
                    // the same state, and finally releases it even if building the config throws.
                    reentrantLock.lock();
                    try {
                        TimingState timingState = sessionLifecycle.timing;
                        RecordingAnchor cached = sessionLifecycle.cachedSnapshot;
                        // Reuse the live timing only when it belongs to the requested session.
                        if (cached != null && StringUtils.areEqual(cached.localSessionId, str)) {
                            String str2 = cached.localSessionId;
                            str2.getClass();
                            // A session that matches but has not started leaves config null, so it
                            // also takes the fallback.
                            if (timingState.started) {
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                // One elapsedRealtimeNanos sample serves both as the timestamp and
                                // as the point passed to elapsedUntil.
                                config = new StopConfig(elapsedRealtimeNanos, timingState.elapsedUntil(elapsedRealtimeNanos), str2, timingState.startedAt, System.currentTimeMillis());
                            }
                        }
                    } finally {
                        reentrantLock.unlock();
                    }
                }
                if (config == null) {
                    Object x = null;
                    try {
                        ConfigDefaults defaults = ConfigDefaults.Companion;
                        // Wrapping the provider call in Result turns any throwable into a failure
                        // value, so the fallback still returns a config.
                        x = Result.constructor_impl(ConfigProvider.instance().currentTiming());
                    } catch (Throwable th) {
                        x = FailureWrapper2.failure(th);
                    }
                    TimingState timingState2 = (TimingState) (!Result.isFailure_impl(x) ? x : null);
                    // A failed or null timing gives elapsed 0 and start 0, and a timing that
                    // exists but has not started still gives start 0.
                    long nsElapsed = timingState2 != null ? timingState2.currentElapsed() : 0L;
                    long v = (timingState2 == null || !timingState2.started) ? 0L : timingState2.startedAt;
                    long currentTimeMillis = System.currentTimeMillis();
                    return new StopConfig(SystemClock.elapsedRealtimeNanos(), nsElapsed, str, v, currentTimeMillis);
                }
                return config;
            case 17:
                File file = (File) obj;
                file.getClass();
                // The name must be exactly "bundle.zip", matched case-sensitively.
                return Boolean.valueOf(StringUtils.areEqual(file.getName(), "bundle.zip"));
            case 18:
                File file2 = (File) obj;
                file2.getClass();
                // The extension check ignores case: "a.ZIP" gives application/zip, while "a.txt"
                // or a file with no zip extension gives text/plain.
                return FileExtensions.extensionOf(file2).equalsIgnoreCase("zip") ? "application/zip" : "text/plain";
            case 19:
                File file3 = (File) obj;
                file3.getClass();
                return Boolean.valueOf(file3.getName().startsWith("data"));
            case 20:
                File file4 = (File) obj;
                file4.getClass();
                // This is the reverse test of kind 18: a zip extension gives application/zip, and
                // any other file gives video/mp4.
                return !FileExtensions.extensionOf(file4).equalsIgnoreCase("zip") ? "video/mp4" : "application/zip";
            case 21:
                File file5 = (File) obj;
                file5.getClass();
                return StorageDirs.mimeTypeOf(file5.getName());
            case 22:
                File it = (File) obj;
                it.getClass();
                // The file is only null-checked, so every file maps to image/png.
                return "image/png";
            case 23:
                File file6 = (File) obj;
                file6.getClass();
                return Boolean.valueOf(file6.getName().startsWith("icon"));
            case 24:
                File it2 = (File) obj;
                it2.getClass();
                return "text/plain";
            case 25:
                File file7 = (File) obj;
                file7.getClass();
                // The file name must match a fixed debug log name exactly, including case.
                return Boolean.valueOf(StringUtils.areEqual(file7.getName(), "UXCamDebugLog.log"));
            case 26:
                File it3 = (File) obj;
                it3.getClass();
                return "application/zip";
            case 27:
                String str3 = (String) obj;
                str3.getClass();
                // The null-checked string is wrapped unchanged in a new StringValue.
                return new StringValue(str3);
            case 28:
                ((Bitmap) obj).getClass();
                return Unit.INSTANCE;
            // Handles kind 29 and any kind not listed above the same way as kind 28: it
            // null-checks the Bitmap and returns Unit.
            default:
                ((Bitmap) obj).getClass();
                return Unit.INSTANCE;
        }
    }
}
