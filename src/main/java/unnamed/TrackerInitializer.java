/*
 * Supplies values for screen tracking on demand: each static instance carries an index, and invoke
 * switches on it to start a thread, build animation specs, return constants, describe the
 * platform, read state from the latest root view capture, or fetch reflective handles into window,
 * decor view and Compose internals. Several cases read values held by WindowManagerAccess,
 * WindowAccess, WindowCallbacks and ComposeTrackerHelper, and null-check them before use. Most
 * lookup failures become null or false. Anything that still escapes the switch is rethrown
 * unchecked through sneakyThrow.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.view.WindowCallbackWrapper;
import androidx.compose.animation.core.RepeatMode;
import androidx.compose.ui.platform.AndroidComposeView;

import com.uxcam.screenaction.tracker.ComposeTrackerHelper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Value providers; each instance computes the value selected by its index.
public final class TrackerInitializer extends LambdaBase implements Function0 {
    /**
     * Every instance passes arity 0 to LambdaBase, and its index picks the case in invoke, so each
     * name here must match the case number it is built with.
     */
    public static final TrackerInitializer pixelCopyThread = new TrackerInitializer(0, 0);
    public static final TrackerInitializer reverseRepeatSpec = new TrackerInitializer(0, 1);
    public static final TrackerInitializer restartRepeatSpec = new TrackerInitializer(0, 2);
    public static final TrackerInitializer nullValue = new TrackerInitializer(0, 3);
    public static final TrackerInitializer secondNullValue = new TrackerInitializer(0, 4);
    public static final TrackerInitializer zeroFloat = new TrackerInitializer(0, 5);
    public static final TrackerInitializer secondZeroFloat = new TrackerInitializer(0, 6);
    public static final TrackerInitializer falseValue = new TrackerInitializer(0, 7);
    public static final TrackerInitializer hashMapFactory = new TrackerInitializer(0, 8);
    public static final TrackerInitializer platformContext = new TrackerInitializer(0, 9);
    public static final TrackerInitializer unitValue = new TrackerInitializer(0, 10);
    public static final TrackerInitializer uptimeMillis = new TrackerInitializer(0, 11);
    public static final TrackerInitializer managerState = new TrackerInitializer(0, 12);
    public static final TrackerInitializer hasRecentCapture = new TrackerInitializer(0, 13);
    public static final TrackerInitializer recentRegions = new TrackerInitializer(0, 14);
    public static final TrackerInitializer webViewIds = new TrackerInitializer(0, 15);
    public static final TrackerInitializer wrappedField = new TrackerInitializer(0, 16);
    public static final TrackerInitializer windowCallbackWrapperClass = new TrackerInitializer(0, 17);
    public static final TrackerInitializer viewsField = new TrackerInitializer(0, 18);
    public static final TrackerInitializer windowManagerGlobalClass = new TrackerInitializer(0, 19);
    public static final TrackerInitializer windowManagerGlobalInstance = new TrackerInitializer(0, 20);
    public static final TrackerInitializer decorViewClass = new TrackerInitializer(0, 21);
    public static final TrackerInitializer windowField = new TrackerInitializer(0, 22);
    public static final TrackerInitializer tooltipTitle = new TrackerInitializer(0, 23);
    public static final TrackerInitializer composeAvailable = new TrackerInitializer(0, 24);
    public static final TrackerInitializer composeAvailableViaReflection = new TrackerInitializer(0, 25);
    public static final TrackerInitializer androidComposeViewClass = new TrackerInitializer(0, 26);
    public static final TrackerInitializer semanticsOwnerField = new TrackerInitializer(0, 27);
    public static final TrackerInitializer collectComposeActionsMethod = new TrackerInitializer(0, 28);
    /**
     * Index 29 has no case of its own and is served by the default branch.
     */
    public static final TrackerInitializer coreAction = new TrackerInitializer(0, 29);
    /**
     * Never checked against a range, so any value outside 0 to 28, negatives included, reaches the
     * default branch.
     */
    public final int index;

    public TrackerInitializer(int arity, int index) {
        super(arity);
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // invoke keeps no cache of its own, so every call recomputes its value; calling
        // pixelCopyThread twice starts two separate threads.
        try {
            int index = this.index;
            // Scratch locals shared by all cases: flag is the default answer for the boolean cases
            // 13 and 25, and result stays null unless a case assigns it, which is what several
            // lookup cases return on failure.
            boolean flag = false;
            Boolean available = null;
            ViewCapture capture = null;
            Object result = null;
            switch (index) {
                case 0:
                    {
                        Thread thread = new HandlerThread("UXCam-PixelCopy-Pipeline");
                        // Started before it is returned, so the HandlerThread's looper already
                        // exists for whoever receives it.
                        thread.start();
                        return thread;
                    }
                case 1:
                    // Reverse mode plays each cycle forward and then backward without end; case 2
                    // uses a longer 1700 tween with Restart, which jumps back to the start at each
                    // cycle.
                    return AnimationSpecs.infiniteRepeatable(AnimationSpecs.tween(600, 200, null, 4), RepeatMode.Reverse, 4);
                case 2:
                    return AnimationSpecs.infiniteRepeatable(AnimationSpecs.tween(1700, 200, null, 4), RepeatMode.Restart, 4);
                // Cases 3 and 4 both give null, and cases 5 and 6 both give 0f, so each pair of
                // instances behaves the same.
                case 3:
                case 4:
                    return null;
                case 5:
                    return 0.0F;
                case 6:
                    return 0.0F;
                case 7:
                    return Boolean.FALSE;
                case 8:
                    // A new map on each call, so no two callers share the same mutable map.
                    return new HashMap<>();
                case 9:
                    {
                        String property = System.getProperty("os.version");
                        // Narrows os.version to the first match of android followed by two digits,
                        // else to the first run of digits, else keeps it whole; for example
                        // 4.14.190-android12-9 becomes android12, while 5.10 becomes 5.
                        Pattern pattern = Pattern.compile("android[0-9][0-9]");
                        Matcher matcher = pattern.matcher(property);
                        RegexMatch match = RegexUtils.findNext(matcher, 0, property);
                        if (match != null) {
                            property = match.getValue();
                        } else {
                            Pattern numberPattern = Pattern.compile("[0-9]+");
                            Matcher numberMatcher = numberPattern.matcher(property);
                            RegexMatch numberMatch = RegexUtils.findNext(numberMatcher, 0, property);
                            if (numberMatch != null) {
                                property = numberMatch.getValue();
                            }
                        }
                        // Four fixed entries: os joins os.name and the narrowed version with a
                        // dash, interpreter joins the Java vendor and version, and the last two
                        // are constant library name and version strings.
                        ValuePair[] entries = new ValuePair[4];
                        String osValue = System.getProperty("os.name") + "-" + property;
                        entries[0] = new ValuePair("os", osValue);
                        String interpreterValue = System.getProperty("java.vendor") + "-" + System.getProperty("java.version");
                        entries[1] = new ValuePair("interpreter", interpreterValue);
                        entries[2] = new ValuePair("library", "analytics.kotlin");
                        entries[3] = new ValuePair("library_version", "1.24.1");
                        return MapUtils.mapOf(entries);
                    }
                case 10:
                    return Unit.INSTANCE;
                case 11:
                    // Boxed milliseconds since boot, not counting deep sleep.
                    return SystemClock.uptimeMillis();
                case 12:
                    {
                        TrackerManager manager = TrackerManager.INSTANCE;
                        // Delegates to whatever state the tracker manager reports at this moment.
                        return TrackerAccess.manager().currentState();
                    }
                case 13:
                    {
                        TrackerManager manager = TrackerManager.INSTANCE;
                        // True only when a tracker exists, its root view is still alive, the
                        // capture of that root is valid, and the capture's timestamp is positive
                        // and at most 2000 ms behind now; with now at 10000 and a timestamp of
                        // 8500 the gap is 1500, so true, while missing capture data counts as
                        // timestamp 0 and gives false.
                        RootViewTracker tracker = TrackerAccess.manager().viewTracker;
                        if (tracker != null) {
                            // Read before capturing, so time spent inside capture does not count
                            // toward the 2000 ms window.
                            long uptimeMillis = SystemClock.uptimeMillis();
                            Reference rootRef = tracker.rootViewRef;
                            if (rootRef != null) {
                                // The root is held by a reference that can be cleared once the
                                // view is gone; then nothing is captured and the answer stays
                                // false.
                                ViewGroup group = (ViewGroup) rootRef.get();
                                if (group != null) {
                                    capture = tracker.capture(group);
                                    result = capture;
                                }
                            }
                            // result serves as a non-null marker for capture here, so isValid is
                            // only called on a real capture.
                            if (result != null && capture.isValid()) {
                                CaptureData data = capture.captureData;
                                long timestamp;
                                if (data != null) {
                                    timestamp = data.timestamp;
                                } else {
                                    timestamp = 0L;
                                }
                                if (timestamp > 0L && uptimeMillis - timestamp <= 2000L) {
                                    flag = true;
                                }
                            }
                        }
                        return flag;
                    }
                case 14:
                    {
                        Object emptyRegions = EmptyListHolder.INSTANCE;
                        TrackerManager manager = TrackerManager.INSTANCE;
                        // Returns copies of the latest capture's regions under the same 2000 ms
                        // freshness rule as case 13 but with no isValid check; a missing tracker,
                        // cleared root, null capture, missing data or stale timestamp all give the
                        // shared empty list.
                        RootViewTracker tracker = TrackerAccess.manager().viewTracker;
                        if (tracker != null) {
                            long uptimeMillis = SystemClock.uptimeMillis();
                            Reference rootRef = tracker.rootViewRef;
                            ViewGroup group;
                            ViewCapture latest;
                            if (rootRef != null && (group = (ViewGroup) rootRef.get()) != null) {
                                latest = tracker.capture(group);
                            } else {
                                latest = null;
                            }
                            if (latest != null) {
                                CaptureData data = latest.captureData;
                                long timestamp;
                                if (data != null) {
                                    timestamp = data.timestamp;
                                } else {
                                    timestamp = 0L;
                                }
                                if (timestamp > 0L && uptimeMillis - timestamp <= 2000L) {
                                    CaptureData currentData = latest.captureData;
                                    if (currentData != null) {
                                        Iterable regions = currentData.regions;
                                        // Sized from the regions' collection size, or 10 when the
                                        // Iterable gives no size.
                                        int size = CollectionUtils.collectionSizeOrDefault(regions, 10);
                                        ArrayList list = new ArrayList<>(size);
                                        result = list;
                                        for (TrackedRegion region : (Iterable<TrackedRegion>) regions) {
                                            Rect bounds = region.bounds;
                                            // Each region gets a new Rect copied from its bounds
                                            // inside a new TrackedRegion, so changing the returned
                                            // list or its rects does not touch the capture's own
                                            // regions.
                                            Rect rect = new Rect(bounds);
                                            int kind = region.kind;
                                            int depth = region.depth;
                                            int flags = region.flags;
                                            RegionSource source = region.source;
                                            list.add(new TrackedRegion(kind, rect, depth, flags, source));
                                        }
                                    }
                                    // Reached when captureData is null on this second read; it
                                    // falls back to the empty list rather than returning null.
                                    if (result == null) {
                                        result = emptyRegions;
                                    }
                                } else {
                                    result = emptyRegions;
                                }
                            } else {
                                result = emptyRegions;
                            }
                        }
                        // A missing tracker leaves result null, so this final check is what turns
                        // that case into the empty list.
                        return result != null ? result : emptyRegions;
                    }
                case 15:
                    {
                        Object emptyIds = EmptySetHolder.INSTANCE;
                        TrackerManager manager = TrackerManager.INSTANCE;
                        // Collects identity hash codes of the WebViews in the latest capture's
                        // registry, with no freshness check; references whose view is gone are
                        // skipped, and a missing tracker, root, capture or capture data gives the
                        // shared empty set.
                        RootViewTracker tracker = TrackerAccess.manager().viewTracker;
                        if (tracker != null) {
                            Reference rootRef = tracker.rootViewRef;
                            ViewGroup group;
                            ViewCapture latest;
                            if (rootRef != null && (group = (ViewGroup) rootRef.get()) != null) {
                                latest = tracker.capture(group);
                            } else {
                                latest = null;
                            }
                            if (latest != null) {
                                CaptureData data = latest.captureData;
                                if (data != null) {
                                    WebViewRegistry registry = data.webViewRegistry;
                                    // The registry is set up on first use, before its webViews
                                    // list is read.
                                    if (!registry.initialized) {
                                        registry.initialize();
                                    }
                                    int size = registry.webViews.size();
                                    HashSet set = new HashSet<>(size);
                                    result = set;
                                    for (WeakReference reference : (List<WeakReference>) registry.webViews) {
                                        WebView view = (WebView) reference.get();
                                        if (view != null) {
                                            // Ids come from System.identityHashCode, so any equals
                                            // or hashCode override on the view has no effect on
                                            // them.
                                            set.add(System.identityHashCode(view));
                                        }
                                    }
                                }
                                if (result == null) {
                                    result = emptyIds;
                                }
                            }
                            if (result == null) {
                                result = emptyIds;
                            }
                        }
                        return result != null ? result : emptyIds;
                    }
                case 16:
                    {
                        // Looks up the private mWrapped field on the class held in
                        // WindowCallbacks.wrapperClass; a lookup or access failure is swallowed,
                        // and null is returned then, as it is when that class is null.
                        Class value = (Class) WindowCallbacks.wrapperClass.getValue();
                        if (value != null) {
                            try {
                                AccessibleObject declaredField = value.getDeclaredField("mWrapped");
                                declaredField.setAccessible(true);
                                result = declaredField;
                            } catch (Throwable e) {}
                        }
                        return result;
                    }
                case 17:
                    // The direct class literal is tried first; if loading it throws, the older
                    // support-library class name is tried by reflection, and null is returned if
                    // both fail.
                    try {
                        result = WindowCallbackWrapper.class;
                    } catch (Throwable e) {
                        try {
                            result = Class.forName("android.support.v7.view.WindowCallbackWrapper");
                        } catch (Throwable fallbackError) {}
                    }
                    return result;
                case 18:
                    {
                        // Unlike cases 16 and 22, a missing mViews field or a setAccessible
                        // failure is not caught here and escapes through sneakyThrow.
                        Class value = (Class) WindowManagerAccess.globalClass.getValue();
                        if (value != null) {
                            Field declaredField = value.getDeclaredField("mViews");
                            result = declaredField;
                            declaredField.setAccessible(true);
                        }
                        return result;
                    }
                case 19:
                    try {
                        // Logs a warning and returns null when the class cannot be loaded.
                        result = Class.forName("android.view.WindowManagerGlobal");
                    } catch (Throwable e) {
                        Log.w("WindowManagerSpy", e);
                    }
                    return result;
                case 20:
                    {
                        Class value = (Class) WindowManagerAccess.globalClass.getValue();
                        // Calls the static getInstance by reflection: the null parameter array
                        // means no parameters, the null receiver is how Method.invoke calls a
                        // static method, and any reflective failure escapes unchecked.
                        return value != null ? value.getMethod("getInstance", null).invoke(null, null) : result;
                    }
                case 21:
                    {
                        // The SDK level is read only to label the debug log when DecorView cannot
                        // be loaded, and the case then returns null.
                        int sdk = Build.VERSION.SDK_INT;
                        try {
                            result = Class.forName("com.android.internal.policy.DecorView");
                        } catch (Throwable e) {
                            Log.d("WindowSpy",
                                    "Unexpected exception loading com.android.internal.policy.DecorView on API " + sdk, e);
                        }
                        return result;
                    }
                case 22:
                    {
                        Class value = (Class) WindowAccess.decorViewClass.getValue();
                        if (value != null) {
                            int sdk = Build.VERSION.SDK_INT;
                            try {
                                // Only NoSuchFieldException is caught, so a failure from
                                // setAccessible escapes through sneakyThrow.
                                AccessibleObject declaredField = value.getDeclaredField("mWindow");
                                declaredField.setAccessible(true);
                                result = declaredField;
                            } catch (NoSuchFieldException e) {
                                Log.d("WindowSpy", "Unexpected exception retrieving " + value + "#mWindow on API " + sdk,
                                        e);
                            }
                        }
                        return result;
                    }
                case 23:
                    {
                        // getIdentifier gives 0 when the platform has no such string, and
                        // getString then throws NotFoundException, which leaves the Tooltip
                        // default in place.
                        int identifier = Resources.getSystem().getIdentifier("tooltip_popup_title", "string", "android");
                        String title = "Tooltip";
                        try {
                            title = Resources.getSystem().getString(identifier);
                        } catch (Resources.NotFoundException e) {}
                        return title;
                    }
                case 24:
                    {
                        SharedState state = ComposeAvailabilityCheck.state;
                        Object outcome;
                        // Probes three classes with initialize set to false, so none of their
                        // static initializers run; the first one that fails to load ends the
                        // probe.
                        try {
                            ClassLoader classLoader = ComposeAvailabilityCheck.class.getClassLoader();
                            Class.forName("androidx.compose.ui.platform.ComposeView", false, classLoader);
                            Class.forName("androidx.compose.ui.platform.AndroidComposeView", false, classLoader);
                            Class.forName("er1", false, classLoader);
                            outcome = Result.constructor_impl(Boolean.TRUE);
                        } catch (Throwable e) {
                            outcome = ResultUtils.createFailure(e);
                        }
                        // On failure it logs at info level for a missing class or a linkage error
                        // and at warning level for anything else, and the answer becomes false.
                        Throwable e = Result.exceptionOrNull_impl(outcome);
                        if (e != null) {
                            if (e instanceof ClassNotFoundException) {
                                Log.i("ComposeAvailability",
                                        "Jetpack Compose not available - using standard view tracking");
                            } else if (e instanceof NoClassDefFoundError) {
                                Log.i("ComposeAvailability", "Compose classes not found - using standard view tracking");
                            } else {
                                Log.w("ComposeAvailability", "Error checking Compose availability: " + e.getMessage());
                            }
                            outcome = Boolean.FALSE;
                        }
                        // The cast holds on success because a successful Result is the boxed value
                        // itself.
                        Boolean isAvailable = (Boolean) outcome;
                        return isAvailable;
                    }
                case 25:
                    try {
                        // Asks the availability method by reflection; an answer that is not a
                        // Boolean leaves flag false, and if the call itself throws the fallback
                        // only checks that ComposeView can be loaded, without initializing it.
                        Object check = Class.forName("com.uxcam.screenaction.utils.ComposeAvailability")
                                .getMethod("isComposeAvailable", null).invoke(null, null);
                        if (check instanceof Boolean) {
                            available = (Boolean) check;
                            result = available;
                        }
                        // result is non-null only when available was assigned, which guards the
                        // unboxing into flag.
                        if (result != null) {
                            flag = available;
                        }
                    } catch (Throwable e) {
                        try {
                            Class.forName("androidx.compose.ui.platform.ComposeView", false, ComposeDetector.class.getClassLoader());
                            flag = true;
                        } catch (Throwable fallbackError) {}
                    }
                    return flag;
                case 26:
                    {
                        ComposeTrackerHelper helper = ComposeTrackerHelper.INSTANCE;
                        Object outcome;
                        try {
                            // Reading the Companion needs AndroidComposeView loaded and
                            // initialized, so when Compose is absent this step throws and the case
                            // returns null instead of the class.
                            AndroidComposeView.Companion companion = AndroidComposeView.Companion;
                            outcome = Result.constructor_impl(AndroidComposeView.class);
                        } catch (Throwable e) {
                            outcome = ResultUtils.createFailure(e);
                        }
                        return (Class) (!Result.isFailure_impl(outcome) ? outcome : result);
                    }
                case 27:
                    {
                        // Only the class the helper reports is used; a missing semanticsOwner
                        // field throws NoSuchFieldException, which is not caught here and escapes
                        // through sneakyThrow.
                        Class composeViewClass = ComposeTrackerHelper.INSTANCE.getAndroidComposeViewClass();
                        if (composeViewClass != null) {
                            AccessibleObject declaredField = composeViewClass.getDeclaredField("semanticsOwner");
                            if (declaredField != null) {
                                declaredField.setAccessible(true);
                                result = declaredField;
                            }
                        }
                        return result;
                    }
                case 28:
                    {
                        SharedState state = ComposeActionsAccess.state;
                        Object outcome;
                        try {
                            ComposeTrackerHelper helper = ComposeTrackerHelper.INSTANCE;
                            // The types must match collectComposeActions exactly and in this
                            // order, or the lookup fails and null is returned; getDeclaredMethod
                            // also finds non-public methods.
                            Class[] parameterTypes = {ComposeScanContext.class, String.class, boolean.class};
                            outcome = Result.constructor_impl(ComposeTrackerHelper.class
                                    .getDeclaredMethod("collectComposeActions", parameterTypes));
                        } catch (Throwable e) {
                            outcome = ResultUtils.createFailure(e);
                        }
                        return (Method) (!Result.isFailure_impl(outcome) ? outcome : result);
                    }
                default:
                    try {
                        // Every index without a case, 29 and above as well as negatives, builds a
                        // CoreAction from the registry's component here, and any failure gives
                        // null.
                        CoreRegistry registry = CoreRegistry.INSTANCE;
                        CoreComponent component = CoreRegistries.registry().provideComponent();
                        result = new CoreAction(3, component);
                    } catch (Throwable e) {}
                    return result;
            }
        } catch (Throwable thrown) {
            // Catches what the cases let through, mostly checked reflection exceptions that invoke
            // cannot declare.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original Throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw before the call.
        throw (T) thrown;
    }
}
