/*
 * Handles an activity resume as a chain of independent steps, each in its own try block so one
 * failure never stops the later ones. It stores the activity in the shared static holders on
 * FileUtils, then labels the resolver's current screen state with the activity's simple class name
 * and fragment manager. It then attaches the occlusion engine to the window's decor view, counts
 * the resume and registers one pre-draw listener per decor view, and on API levels below 29 passes
 * the resume to the coordinator. The activity is handed to the tracker last. The class also
 * filters crash rules out of a JSON array, applies a group flag gated by API level with a one-way
 * fallback switch, and escapes bytes C-style.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.uxcam.screenaction.log.Verbose;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public abstract class ActivityUtils {
    // cleared once the call turns out to be missing below API 29
    public static boolean amOverlay = true;

    public static volatile Boolean injectConsumed;

    public static int combineHash(float value, int seed) {
        return HashUtils.hash(value, seed, 31);
    }

    /**
     * The order matters: the shared activity reference and the screen state are set before the
     * tracker sees the activity in the last step.
     */
    public static void handleActivityResumed(ActivityTracker currentActivityTracker, Activity activity) {
        Context context = FileUtils.context;
        // A weak reference keeps this static holder from keeping a finished activity alive.
        FileUtils.activityRef = new WeakReference<>(activity);
        FileUtils.updateActivity(activity);
        EndpointResolver endpointResolver = currentActivityTracker.resolver;
        try {
            // If current is null or not a ScreenState, the catch of Throwable swallows the failure
            // and the screen name and fragment manager keep their earlier values.
            ScreenState screenState = (ScreenState) endpointResolver.current;
            screenState.screenName = activity.getClass().getSimpleName();
            // Activities that do not implement FragmentHost leave the earlier fragment manager on
            // the screen state.
            if (activity instanceof FragmentHost) {
                FragmentRegistry supportFragmentManager = ((FragmentHost) activity).getSupportFragmentManager();
                screenState.fragmentManager = supportFragmentManager;
            }
        } catch (Throwable ignored) {
        }
        try {
            Window window = activity.getWindow();
            View rootView = window != null ? window.getDecorView() : null;
            // The instanceof test also handles a null window or decor view, and in that case
            // nothing is attached.
            if (rootView instanceof ViewGroup) {
                OcclusionController instance = OcclusionController.instance;
                OcclusionController controller = Callbacks.occlusionController();
                ViewGroup group = (ViewGroup) rootView;
                OcclusionEngine engine = controller.getOcclusionEngine();
                // A controller without an engine is skipped quietly.
                if (engine != null) {
                    engine.attach(group);
                }
            }
        } catch (Exception ignored) {
        }
        try {
            ConfigDefaults configDefaults = ConfigDefaults.INSTANCE;
            DrawCounter drawCounter = (DrawCounter) ConfigProvider.get().drawCounter.getValue();
            // The count goes up on every resume, even when the decor view already has its
            // listener.
            drawCounter.count.incrementAndGet();
            Window window2 = activity.getWindow();
            if (window2 != null) {
                View decor = window2.getDecorView();
                if (decor != null) {
                    TrackedViews trackedViewsCount = (TrackedViews) ConfigProvider.get().trackedViews.getValue();
                    // The listeners map is keyed by decor view, so resuming the same window again
                    // does not stack a second pre-draw listener on it.
                    if (!trackedViewsCount.listeners.containsKey(decor)) {
                        PreDrawCallback listener = new PreDrawCallback(1, drawCounter);
                        decor.getViewTreeObserver().addOnPreDrawListener(listener);
                        trackedViewsCount.listeners.put(decor, listener);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        int i = Build.VERSION.SDK_INT;
        // On API 29 and above this forwarding is skipped here. A failure is logged only when both
        // the verbose and the debug flags are on, and a failure inside the logging is printed
        // rather than thrown.
        if (i < 29) {
            try {
                ConfigDefaults configDefaults2 = ConfigDefaults.INSTANCE;
                ConfigProvider.get().coordinator().onActivityResumed(activity);
            } catch (Exception e) {
                Verbose.LogTag logTag = Verbose.LogTag.DEFAULT;
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion.logInternal("Error in coordinator.onActivityResumed: " + e.getMessage(),
                                Verbose.LogLevel.ERROR, logTag);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        currentActivityTracker.track(activity);
    }

    /**
     * Returns true when at least one crash rule fails to match a fixed context with zeros, true
     * and empty attributes. For example, if three parsed rules include two crash rules and one of
     * them does not match, its id goes into the buffer, allMatched is false and the result is
     * true. If there are no crash rules, or every crash rule matches, the result is false.
     */
    public static boolean shouldCaptureCrash(JSONArray secureRegionsJson) {
        EmptyIdList emptyIds = EmptyIdList.INSTANCE;
        FilterRuleSet crashFilterSet = DefaultsHolder2.DEFAULTS.parseRules(secureRegionsJson);
        Iterable iterable = crashFilterSet.rules;
        ArrayList arrayList = new ArrayList();
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Object element = it.next();
            // Rules of any other type are dropped here, and the debug log below reports how many
            // were dropped.
            if (StringUtils.areEqual(((FilterRule) element).getType(), RuleType.CRASH)) {
                arrayList.add(element);
            }
        }
        List result = arrayList;

        Verbose.LogTag logTag = Verbose.LogTag.DEFAULT;
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.Companion.logInternal("Crash-only filter engine: " + result.size() + " crash rules ("
                        + (crashFilterSet.rules.size() - result.size()) + " non-crash rules ignored)", Verbose.LogLevel.DEBUG, logTag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ArrayList nonMatchedIdsBuffer = new ArrayList();
        EmptyAttributes emptyAttributes = EmptyAttributes.INSTANCE;
        FilterContext ctx = new FilterContext(0, 0, true, emptyAttributes, emptyAttributes);
        FilterResult filterResult;
        if (result.isEmpty()) {
            filterResult = new FilterResult(emptyIds, true);
        } else {
            nonMatchedIdsBuffer.clear();
            Iterator ruleIterator = result.iterator();
            while (ruleIterator.hasNext()) {
                Object rule = ruleIterator.next();
                if (!((FilterRule) rule).matches(ctx)) {
                    nonMatchedIdsBuffer.add(Integer.valueOf(((FilterRule) rule).getId()));
                }
            }
            // The unmatched ids are copied into the result, but only the allMatched flag is read
            // by this method.
            filterResult = nonMatchedIdsBuffer.isEmpty() ? new FilterResult(emptyIds, true) : new FilterResult(ListUtils.copyOf(nonMatchedIdsBuffer), false);
        }

        return !filterResult.allMatched;
    }

    public static void applyGroupFlag(ViewGroup viewGroup, boolean flag) {
        if (Build.VERSION.SDK_INT >= 29) {
            ViewGroupFlags.apply(viewGroup, flag);
            return;
        }
        // Because the flag is static, the first NoSuchMethodError turns the call off for the rest
        // of the process. Errors of any other kind still propagate.
        if (amOverlay) {
            try {
                ViewGroupFlags.apply(viewGroup, flag);
            } catch (NoSuchMethodError e) {
                amOverlay = false;
            }
        }
    }

    /** Escapes the bytes C-style; non-printable bytes become three-digit octal escapes. */
    public static String escapeBytes(byte[] bytes) {
        // The builder starts with one char per byte and grows when escapes add more.
        StringBuilder builder = new StringBuilder(bytes.length);
        for (byte b : bytes) {
            switch (b) {
                case 7:
                    builder.append("\\a");
                    break;
                case 8:
                    builder.append("\\b");
                    break;
                case 9:
                    builder.append("\\t");
                    break;
                case 10:
                    builder.append("\\n");
                    break;
                case 11:
                    builder.append("\\v");
                    break;
                case 12:
                    builder.append("\\f");
                    break;
                case 13:
                    builder.append("\\r");
                    break;
                case 34:
                    builder.append("\\\"");
                    break;
                case 39:
                    builder.append("\\'");
                    break;
                case 92:
                    builder.append("\\\\");
                    break;
                default:
                    // Printable ASCII from space to tilde is copied unchanged.
                    if ((b >= 32 && b <= 126)) {
                        builder.append((char) b);
                        break;
                    } else {
                        // The octal digits come from the byte's low eight bits. Byte -1 (0xFF)
                        // gives 3, 7, 7, written as \377. Byte 0 gives \000, and byte 127 gives
                        // \177.
                        builder.append((char) 92);
                        builder.append((char) ((b >>> 6 & 3) + 48));
                        builder.append((char) ((b >>> 3 & 7) + 48));
                        builder.append((char) ((b & 7) + 48));
                        break;
                    }
            }
        }
        String sb = builder.toString();
        return sb;
    }
}
