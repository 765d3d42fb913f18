/*
 * Groups unrelated static helpers. One builds a name tree from nested fragment containers, and one
 * widens a video encoder description so that it accepts a given size. One performs a single
 * coroutine yield step. Two convert into the JsValue model, one from plain Java objects and one
 * from Statement entities. The converters recurse into maps, lists and item lists, so nested input
 * gives nested values, and unsupported input is reported through ErrorReporter and gives null.
 */
package unnamed;

import android.util.Size;

import androidx.camera.video.internal.compat.quirk.MediaCodecInfoReportIncorrectInfoQuirk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class ValueConverter {
    /**
     * Only fragments that have a child container become child nodes. Example: for a root R with
     * fragments [A, C], where A's container holds [B] and neither B nor C has a container, R gets
     * the single child A, and A gets no children.
     */
    public static FragmentNode buildNodeTree(List<SurveyBaseFragment> fragments, SurveyBaseFragment fragment, HashMap<SurveyBaseFragment, String> hashMap) {
        FragmentNode node = new FragmentNode();
        // A fragment missing from the map gets a null name, since HashMap.get returns null for
        // absent keys.
        node.name = (String) hashMap.get(fragment);
        ArrayList children = new ArrayList();
        for (SurveyBaseFragment next : fragments) {
            AppRuntime appRuntime = AppRuntime.INSTANCE;
            ConfigProvider.getInstance().refresh();
            FragmentContainer parseSurveyNavGraph = DataLimiter.childContainerOf(next);
            if (parseSurveyNavGraph != null) {
                List<SurveyBaseFragment> fragments2 = parseSurveyNavGraph.store.getFragments();
                // getClass() throws NullPointerException if the child list is null.
                fragments2.getClass();
                children.add(buildNodeTree(fragments2, next, hashMap));
            }
        }
        node.children = children;
        return node;
    }

    public static EncoderInfo wrapWithSizeCheck(EncoderInfo info, Size size) {
        if (!(info instanceof SizeFixingEncoderInfo)) {
            // When this quirk is registered, the info is wrapped whether or not it reports the
            // size as supported.
            if (ComponentRegistry.registry.get(MediaCodecInfoReportIncorrectInfoQuirk.class) == null) {
                // With no size, or a size the info already supports, the original info is returned
                // unwrapped.
                if (size == null || info.isSizeSupported(size.getWidth(), size.getHeight())) {
                    return info;
                }
                Logger.warn("VideoEncoderInfoWrapper", "Detected that the device does not support a size " + size + " that should be valid in widths/heights = " + info.getSupportedWidths() + "/" + info.getSupportedHeights());
            }
            info = new SizeFixingEncoderInfo(info);
        }
        // The size is recorded on the wrapper; an info that is already wrapped and gets a null
        // size is returned as it is.
        if (size != null && info instanceof SizeFixingEncoderInfo) {
            ((SizeFixingEncoderInfo) info).extraSupportedSizes.add(size);
        }
        return info;
    }

    // Yields the thread of the calling coroutine, running queued unconfined tasks inline where possible.
    public static final Object yieldIfNeeded(ContinuationBase owner) {
        CoroutineContextNode context = owner.getContext();
        CoroutineScopes.ensureActive(context);
        Continuation delegate = ContinuationInterception.intercepted(owner);
        // A continuation that is not a DispatchingContinuation skips the yield and returns Unit at
        // once.
        DispatchingContinuation dispatched = delegate instanceof DispatchingContinuation ? (DispatchingContinuation) delegate : null;
        Object result;
        Object value;
        if (dispatched != null) {
            TaskDispatcher dispatcher = dispatched.dispatcher;
            // When the dispatcher needs to dispatch, the continuation is handed over with state
            // Unit and resume mode 1, and the caller suspends.
            if (DispatchChecks.isDispatchNeeded(dispatcher, context)) {
                Unit unit = (Unit) (dispatched.state = Unit.INSTANCE);
                dispatched.resumeMode = 1;
                dispatcher.dispatchYield(context, dispatched);
                value = unit;
                result = CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
            } else {
                // The marker travels in the context, so the dispatcher can set wasUnconfined to
                // report that it left the yield to the caller.
                YieldMarker marker = new YieldMarker(YieldMarker.KEY);
                CoroutineContextNode plus = context.plus(marker);
                value = Unit.INSTANCE;
                dispatched.state = value;
                dispatched.resumeMode = 1;
                dispatcher.dispatchYield(plus, dispatched);
                if (marker.wasUnconfined) {
                    BlockingTaskDispatcher loop = EventLoops.current();
                    TaskDeque queue = loop.taskQueue;
                    // An empty or absent task queue means nothing else is waiting, so the
                    // coroutine carries on without suspending.
                    if (queue != null ? !queue.isEmpty() : false) {
                        // At or above this pendingCount the continuation is queued on the loop
                        // instead of being run inline, and the caller suspends.
                        if (loop.pendingCount >= 4294967296L) {
                            dispatched.state = value;
                            dispatched.resumeMode = 1;
                            loop.enqueueTask(dispatched);
                            result = CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                        } else {
                            // The continuation and then every queued task run on this thread.
                            // releaseWorker(true) runs on the normal path and also before a
                            // rethrow from handleFailure, so the acquire is always balanced.
                            loop.acquireWorker(true);
                            try {
                                dispatched.run();
                                while (loop.runNextTask()) {
                                }
                            } catch (Throwable th) {
                                try {
                                    dispatched.handleFailure(th);
                                } catch (Throwable th2) {
                                    loop.releaseWorker(true);
                                    throw th2;
                                }
                            }
                            loop.releaseWorker(true);
                            result = Unit.INSTANCE;
                            value = result;
                        }
                    } else {
                        result = Unit.INSTANCE;
                        value = result;
                    }
                } else {
                    // If the dispatcher did not mark the yield as unconfined, it has taken the
                    // continuation, so the caller suspends.
                    result = CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                }
            }
        } else {
            result = Unit.INSTANCE;
            value = result;
        }
        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
        // The caller sees either the suspension marker or Unit.
        if (result == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return value;
    }


    /**
     * A null input gives NULL_VALUE, and each supported type maps to the matching JsValue.
     */
    public static JsValue toValue(Object obj) {
        if (obj == null) {
            return JsValue.NULL_VALUE;
        }
        if (obj instanceof String) {
            String str = (String) obj;
            // When the cache is on, equal strings share one interned instance.
            if (StringCache.enabled) {
                str = (String) StringCache.cache.intern(str);
            }
            return new StringValue(str);
        } else if (obj instanceof Double) {
            return new NumberValue((Double) obj);
        } else {
            // Long and Integer both become doubles, so a Long beyond 2^53 loses precision.
            if (obj instanceof Long) {
                return new NumberValue(Double.valueOf(((Long) obj).doubleValue()));
            } else if (obj instanceof Integer) {
                return new NumberValue(Double.valueOf(((Integer) obj).doubleValue()));
            } else if (obj instanceof Boolean) {
                return new BooleanValue((Boolean) obj);
            } else {
                if (obj instanceof Map) {
                    MapValue mapValue = new MapValue();
                    Map map = (Map) obj;
                    // Entries with null keys are dropped after their value is converted, and other
                    // keys become strings through toString(). A nested value of an unsupported
                    // type is stored as null.
                    for (Object next : map.keySet()) {
                        JsValue value = toValue(map.get(next));
                        if (next != null) {
                            if (!(next instanceof String)) {
                                next = next.toString();
                            }
                            mapValue.put((String) next, value);
                        }
                    }
                    return mapValue;
                } else if (obj instanceof List) {
                    ListValue listValue = new ListValue();
                    // Items are added in list order, each set at the current length.
                    for (Object value2 : (List) obj) {
                        JsValue value3 = toValue(value2);
                        listValue.set(listValue.length(), value3);
                    }
                    return listValue;
                } else {
                    // Types that are not handled, such as Float, are reported and give null.
                    ErrorReporter.report("Invalid value type");
                    return null;
                }
            }
        }
    }

    /**
     * A null statement gives MISSING_VALUE. The type code minus 1 selects a branch: 2 gives a
     * string, 3 a number, 4 a boolean and 5 a command, and any other code is reported and gives
     * null.
     */
    public static JsValue fromEntity(Statement statement) {
        String str;
        if (statement == null) {
            return JsValue.MISSING_VALUE;
        }
        int ordinal = statement.getType() - 1;
        if (ordinal != 1) {
            if (ordinal != 2) {
                if (ordinal == 3) {
                    if (statement.hasBoolean()) {
                        return new BooleanValue(statement.getBoolean());
                    }
                    // A boolean or number statement without its value still gives a value object,
                    // built around null.
                    return new BooleanValue((Boolean) null);
                } else if (ordinal != 4) {
                    ErrorReporter.report("Unknown type found. Cannot convert entity");
                    return null;
                } else {
                    // Items are converted in order. Example: a command with two string items gives
                    // a CommandValue holding the statement's name and two StringValues.
                    List<Statement> list = statement.getItems();
                    ArrayList arrayList = new ArrayList();
                    for (Statement fromEntity : list) {
                        arrayList.add(fromEntity(fromEntity));
                    }
                    String name = statement.getName();
                    CommandValue command = new CommandValue(name, arrayList);
                    return command;
                }
            } else if (statement.hasNumber()) {
                return new NumberValue(statement.getNumber());
            } else {
                return new NumberValue((Double) null);
            }
        } else if (!statement.hasString()) {
            // A string statement without its value gives EMPTY_STRING rather than null.
            return JsValue.EMPTY_STRING;
        } else {
            String text = statement.getString();
            if (StringCache.enabled) {
                str = (String) StringCache.cache.intern(text);
            } else {
                str = text;
            }
            StringValue stringValue = new StringValue(str);
            return stringValue;
        }
    }
}
