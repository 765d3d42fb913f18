/*
 * Bundles many unrelated one-argument callbacks into one class. invoke switches on caseId, casts
 * the argument and the captured payload to the types that branch expects, and runs the branch. The
 * branches walk layout coordinators to report line-keyed values, fill log maps, copy window insets
 * and rects into a canvas, clamp and convert colors, unlink traversal chains, promote occlusion
 * slots, read map gesture options from a TypedArray, run bracketed steps and remove registry
 * items. A caseId paired with a payload of the wrong type fails with ClassCastException only when
 * invoked, and case 18 builds new instances of this class to recurse.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.CancellationSignal;
import android.os.SystemClock;

import androidx.compose.ui.Modifier$Node;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.node.NodeCoordinator;
import androidx.compose.ui.node.TraversableNode$Companion$TraverseDescendantsAction;
import androidx.compose.ui.platform.AndroidComposeView;
import androidx.compose.ui.semantics.SemanticsNode;

import com.mapbox.maps.ScreenCoordinate;
import com.mapbox.maps.plugin.ScrollMode;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// One-argument function whose behaviour is selected by caseId; payload is the captured value.
public final class MultiCaseFunction extends Lambda implements Function1<Object,Object> {
    /**
     * Chosen once at construction; any value outside 0–28 selects the default branch.
     */
    public final int caseId;
    /**
     * Its required type depends on caseId, for example a NodeCollector for 0 or a TypedArray for
     * 22.
     */
    public final Object payload;
    public MultiCaseFunction(int caseId, Object payload) {
        super(1);
        this.caseId = caseId;
        this.payload = payload;
    }
    @Override
    public final Object invoke(Object object) {
        int caseId = this.caseId;
        Object payload = this.payload;
        switch (caseId) {
            case 0: {
                LayoutNodeOwner owner = (LayoutNodeOwner)object;
                NodeCollector collector = (NodeCollector)payload;
                // Owners whose depth is Integer.MAX_VALUE are skipped entirely.
                if(owner.getDepth() != Integer.MAX_VALUE) {
                    // When the state is dirty, the owner is invalidated before its dirty entries
                    // are visited at the owner's own layout node.
                    if(owner.getState().dirty) {
                        owner.invalidate();
                    }
                    Iterator iter = owner.getState().dirtyEntries.entrySet().iterator();
                    while(iter.hasNext()) {
                        Object entry_ = iter.next();
                        Map.Entry entry = (Map.Entry)entry_;
                        collector.visit((LineKey)entry.getKey(), ((Number)entry.getValue()).intValue(), owner.getLayoutNode());
                    }
                    // Walk up the coordinator chain until the collector's root is reached.
                    NodeCoordinator coord = owner.getLayoutNode().x;
                    coord.getClass();
                    // The loop depends on reaching the collector root's coordinator. Each step's
                    // getClass throws NullPointerException if the parent chain ends before that
                    // point.
                    while(!coord.equals(collector.root.getCoordinator())) {
                        Iterator iter1 = collector.keysOf(coord).keySet().iterator();
                        while(iter1.hasNext()) {
                            LineKey key = (LineKey)iter1.next();
                            collector.visit(key, collector.valueOf(coord, key), coord);
                        }
                        coord = coord.x;
                        coord.getClass();
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Map map1 = (Map)object;
                Throwable error = (Throwable)payload;
                map1.getClass();
                // Uses the throwable's toString, so the stored text includes its class name.
                map1.put("error", error.toString());
                map1.put("message", "Exception in Analytics Scope");
                return Unit.INSTANCE;
            }
            case 2: {
                Map map1 = (Map)object;
                ScrollHost host = (ScrollHost)payload;
                map1.getClass();
                map1.put("message", "configured");
                ClientConfig config = host.config;
                map1.put("apihost", config.apiHost);
                map1.put("cdnhost", config.cdnHost);
                // With flushAt 20, flushInterval 30 and two policies, this yields "at:20 int:30
                // pol:2".
                map1.put("flush", "at:" + config.flushAt + " int:" + config.flushInterval + " pol:" + config.policies.size());
                map1.put("config", "seg:" + config.segmentSize);
                return Unit.INSTANCE;
            }
            case 3: {
                return ((CapabilityNode)object).valueAt(((IndexHolder)payload).index);
            }
            case 4: {
                InsetsCanvas canvas = (InsetsCanvas)object;
                AndroidComposeView view = ((ComposeHolder)payload).view;
                int insetCount = view.getInsetsListener().g.i();
                // When the listener reports no insets, nothing is written and insetsApplied is
                // left unchanged.
                if(insetCount > 0) {
                    InsetsRegistry registry = InsetsHelper.registry;
                    // insetsApplied is set as soon as at least one inset is reported, before any
                    // value is written.
                    canvas.insetsApplied = true;
                    androidx.compose.ui.node.f node = canvas.node;
                    Coordinates coords = node.C0();
                    // 0x7FFFFFFF7FFFFFFF marks a screen offset that has not been set yet.
                    if(PackedIntPair.areEqual(canvas.screenOffset, 0x7FFFFFFF7FFFFFFFL)) {
                        // Screen offset and size are captured together only while the offset is
                        // still unset, so later calls keep the first values.
                        canvas.screenOffset = PendingIntentFactory.roundOffset(coords.localToScreen_MK_Hz9U(0L));
                        canvas.size = coords.getSize();
                    }
                    node.u0().t0.b();
                    long coordsSize = coords.getSize();
                    InsetsMap insetsMap = view.getInsetsListener().f;
                    // The packed size holds the width in the high 32 bits and the height in the
                    // low 32. For example, 0x0000002A00000010 gives width 42 and height 16.
                    int coordsWidth = (int)(coordsSize >> 32);
                    int coordsHeight = (int)(coordsSize & 0xFFFFFFFF);
                    // For every inset type the start value is written first, then the secondary
                    // start and end values if enabled, then the end value. found.getClass() throws
                    // if the map lacks that type.
                    for(Object insetFlag: InsetsHelper.insetTypes) {
                        Object found = insetsMap.get(((InsetFlag)insetFlag));
                        found.getClass();
                        InsetsEntry insetsEntry = (InsetsEntry)found;
                        InsetsHelper.applyInset(canvas, ((InsetPair)insetFlag).startKey, insetsEntry.startValue, coordsWidth, coordsHeight);
                        if(((Boolean)insetsEntry.secondaryEnabled.getValue()).booleanValue()) {
                            InsetsHelper.applyInset(canvas, insetsEntry.secondaryStartKey, insetsEntry.secondaryStartValue, coordsWidth, coordsHeight);
                            InsetsHelper.applyInset(canvas, insetsEntry.secondaryEndKey, insetsEntry.secondaryEndValue, coordsWidth, coordsHeight);
                        }
                        InsetsHelper.applyInset(canvas, ((InsetPair)insetFlag).endKey, insetsEntry.endValue, coordsWidth, coordsHeight);
                    }
                    SlotArray h = view.getInsetsListener().h;
                    // h and the indices list run in parallel: element index of h holds the Rect
                    // state whose four sides go to the canvas slots named by the index-th
                    // EdgeIndices.
                    if(h.isNotEmpty()) {
                        EdgeIndicesList set = view.getInsetsListener().i;
                        Object[] array = h.content;
                        int arraySize = h.size;
                        int index = 0;
                        while(index < arraySize) {
                            Object state = (MutableValueState)array[index];
                            EdgeIndices indices = (EdgeIndices)set.get(index);
                            Rect rect = (Rect)((ValueState)state).getValue();
                            canvas.put(indices.left(), rect.left);
                            canvas.put(indices.top(), rect.top);
                            canvas.put(indices.right(), rect.right);
                            canvas.put(indices.bottom(), rect.bottom);
                            ++index;
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 5: {
                return ((IdPredicate)payload).test(((SemanticsNode)object).getId());
            }
            case 6: {
                return MathUtil.resolveSemantics(((SemanticsNode)object), ((Resources)payload));
            }
            case 7: {
                ((LayoutNode)payload).a0(((LayoutDensity)object));
                return Unit.INSTANCE;
            }
            case 8: {
                return Equality.equal(object, payload);
            }
            case 9: {
                SpecProvider spec = (SpecProvider)object;
                spec.getClass();
                return new ArrayMapper(spec, ((Function1[])payload), 1);
            }
            case 10: {
                NodeBounds bounds = (NodeBounds)object;
                Modifier$Node node = (CoroutineNode)payload;
                // A coroutine is launched in the node's scope only while the node's n flag is set;
                // otherwise the bounds are dropped.
                if(node.n) {
                    AppHelpers2.launch$default(node.I0(), null, null, new SuspendLambdaHost(node, bounds, null, 19), 3);
                }
                return Unit.INSTANCE;
            }
            case 11: {
                ContentScope measurable = (ContentScope)object;
                ((MeasureBlock)payload).invoke(measurable);
                // proceed runs only after the payload block has handled the scope.
                measurable.proceed();
                return Unit.INSTANCE;
            }
            case 12: {
                float clampedAlpha = 0f;
                float maxAlpha = 1f;
                float lowerB = -0.5f;
                float clampedB = 0.5f;
                FloatRange range = (FloatRange)object;
                // Lightness and alpha are clamped to [0, 1], the two chroma components to [-0.5, 0.5].
                float r = range.lightness;
                // Example: lightness 1.2, chromaA -0.7, chromaB 0.3 and alpha -0.1 become 1, -0.5,
                // 0.3 and 0.
                if(r < 0f) {
                    r = 0f;
                }
                if(r > 1f) {
                    r = 1f;
                }
                float g = range.chromaA;
                if(g < -0.5f) {
                    g = -0.5f;
                }
                if(g > 0.5f) {
                    g = 0.5f;
                }
                float bv = range.chromaB;
                // A NaN component fails every comparison here, so it passes through unclamped; the
                // same holds for the other three components.
                if(!(bv < -0.5f)) {
                    lowerB = bv;
                }
                if(!(lowerB > 0.5f)) {
                    clampedB = lowerB;
                }
                float a = range.alpha;
                if(!(a < 0f)) {
                    clampedAlpha = a;
                }
                if(clampedAlpha > 1f) {
                    clampedAlpha = maxAlpha;
                }
                // The clamped components are packed in ColorConstants.sourceSpace and then
                // converted into the payload's color model.
                long c = InboxMapper.pack(r, g, clampedB, clampedAlpha, ColorConstants.sourceSpace);
                return new ParsedColor(ParsedColor.convert(c, ((ColorModel)payload)));
            }
            case 13: {
                // A null argument leaves the signal untouched.
                if(((Throwable)object) != null) {
                    ((CancellationSignal)payload).cancel();
                }
                return Unit.INSTANCE;
            }
            case 14: {
                // The argument is ignored; only the payload is wrapped.
                return new ResultWrapper(6, ((ValueHolder)payload));
            }
            case 15: {
                // TRUE means the argument differs from the tracker's current value.
                if(!Equality.equal(object, ((ValueTracker)payload).current.getValue())) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            }
            case 16: {
                ((GraphicsLayerState)object).update(((Number)((ValueState)payload).getValue()).floatValue());
                return Unit.INSTANCE;
            }
            case 17: {
                return new LambdaAdapter(9, ((SpecProvider)payload), ((ScopeNode)object));
            }
            case 18: {
                TraversalNode node = (TraversalNode)object;
                // A node whose n flag is clear keeps its links, and its subtree is skipped.
                if(!(node.node.n)) {
                    return TraversableNode$Companion$TraverseDescendantsAction.SkipSubtreeAndContinueTraversal;
                }
                TraversalNode next = node.next;
                if(next != null) {
                    // The chained node is handled by a fresh case-18 function. Its own traversal
                    // continues only if that call returned ContinueTraversal.
                    MultiCaseFunction function = new MultiCaseFunction(18, ((TraversalTarget)payload));
                    if(function.invoke(next) == TraversableNode$Companion$TraverseDescendantsAction.ContinueTraversal) {
                        StreamUtils.traverse(next, function);
                    }
                }
                // Links are cleared only after next has been processed, so the deepest chained
                // nodes are unlinked first.
                node.next = null;
                node.owner = null;
                return TraversableNode$Companion$TraverseDescendantsAction.ContinueTraversal;
            }
            case 19: {
                ((ErrorAction)payload).invoke();
                return Unit.INSTANCE;
            }
            case 20: {
                Bitmap bitmap = (Bitmap)object;
                bitmap.getClass();
                AppHelpers2.recycleBitmap(bitmap, ((DispatchLambda)((SceneCapturer)payload).scaler.callback));
                return Unit.INSTANCE;
            }
            case 21: {
                int id = ((Number)object).intValue();
                long now = SystemClock.uptimeMillis();
                OcclusionController theOwner = ((LazyHolder2)payload).owner;
                FrameLockState state = theOwner.getOcclusionState();
                ConcurrentHashMap pending = state.pending;
                ConcurrentHashMap resolved = state.resolved;
                // Move an expired pending slot into the resolved map, keeping the larger value.
                Slot slot = ((Slot)pending.get(id));
                // Example: an expired slot with value 5 and resolved value 3 sets resolved to 5,
                // while resolved 7 keeps 7. The expired slot is removed either way, and an
                // unexpired slot stays pending.
                if(slot != null) {
                    int value = slot.value;
                    if(slot.expiresAt <= now) {
                        Integer prevResolved = ((Integer)resolved.get(id));
                        if(prevResolved == null || value > prevResolved.intValue()) {
                            resolved.put(id, value);
                        }
                        pending.remove(id);
                    }
                }
                Frame frame = theOwner.getOcclusionState().lookup(id, now);
                // A null lookup result is returned as is, without touching lastSeen.
                if(frame == null) {
                    return null;
                }
                // Only ready frames record now as their last-seen time.
                if(frame.isReady()) {
                    FrameLockState lockState = theOwner.getOcclusionState();
                    lockState.lastSeen.put(id, now);
                }
                return frame;
            }
            case 22: {
                ViewOptions options = (ViewOptions)object;
                TypedArray a = (TypedArray)payload;
                options.getClass();
                // Attributes are read by index. Every boolean defaults to true except
                // additionalGestureEnabled, and zoomAnimationAmount defaults to 1.
                options.rotateEnabled = a.getBoolean(43, true);
                options.pinchToZoomEnabled = a.getBoolean(39, true);
                options.scrollEnabled = a.getBoolean(45, true);
                options.simultaneousRotateAndPinchToZoomEnabled = a.getBoolean(47, true);
                options.pitchEnabled = a.getBoolean(40, true);
                // The stored integer indexes ScrollMode.values(), so a value outside that range
                // throws ArrayIndexOutOfBoundsException.
                options.scrollMode = ScrollMode.values()[a.getInt(46, ScrollMode.HORIZONTAL_AND_VERTICAL.ordinal())];
                options.doubleTapToZoomInEnabled = a.getBoolean(31, true);
                options.doubleTouchToZoomOutEnabled = a.getBoolean(32, true);
                options.quickZoomEnabled = a.getBoolean(41, true);
                // The focal point is set only when both coordinate attributes are present; if
                // either is missing it becomes null.
                options.focalPoint = !a.hasValue(33) || !a.hasValue(34) ? null : new ScreenCoordinate(((double)a.getFloat(33, 0f)), ((double)a.getFloat(34, 0f)));
                options.pinchToZoomDecelerationEnabled = a.getBoolean(38, true);
                options.rotateDecelerationEnabled = a.getBoolean(42, true);
                options.scrollDecelerationEnabled = a.getBoolean(44, true);
                options.increaseRotateThresholdWhenPinchingToZoom = a.getBoolean(36, true);
                options.increasePinchToZoomThresholdWhenRotating = a.getBoolean(35, true);
                options.zoomAnimationAmount = a.getFloat(49, 1f);
                options.pinchScrollEnabled = a.getBoolean(37, true);
                options.additionalGestureEnabled = a.getBoolean(48, false);
                return Unit.INSTANCE;
            }
            case 23: {
                // Flags.initialized is a static flag shared by every instance. Only the call that
                // flips it from false to true sends; every later call does nothing.
                if(Flags.initialized.compareAndSet(false, true)) {
                    ((SignalChannel)payload).trySend(Unit.INSTANCE);
                }
                return Unit.INSTANCE;
            }
            case 24: {
                ActionScope scope = (ActionScope)object;
                Step s = (Step)payload;
                StepKey key = s.key;
                // Without enabled, ready and a key, the step runs plainly. Otherwise a bridge
                // snapshot is taken, a session begun and the key attached, and the snapshot is
                // restored in finally even if the step throws.
                if(!s.enabled || !s.ready || key == null) {
                    s.run(scope);
                }
                else {
                    PlatformBridge bridge = scope.getBridge();
                    long snapshot = bridge.snapshot();
                    bridge.getSession().begin();
                    try {
                        ((PlatformBridge)((BridgeHolder)bridge.holder).bridge).getSession().attach(key);
                        s.run(scope);
                    }
                    finally {
                        FailureWrapper2.restore(bridge, snapshot);
                    }
                }
                return Unit.INSTANCE;
            }
            case 25: {
                ActionScope scope = (ActionScope)object;
                Session session = scope.getBridge().getSession();
                Function2 cb = ((Producer)payload).callback;
                // With no callback set, this branch does nothing.
                if(cb != null) {
                    cb.invoke(session, ((Step)scope.getBridge().payload));
                }
                return Unit.INSTANCE;
            }
            case 26: {
                Event event = (Event)object;
                EventHandler h = (EventHandler)payload;
                // The handler's own dispatch runs before the optional listener sees the event.
                h.dispatch(event);
                Function1 l = h.listener;
                if(l != null) {
                    l.invoke(event);
                }
                return Unit.INSTANCE;
            }
            case 27: {
                Holder holder = (Holder)object;
                ConnectionHandle c = holder.connection;
                // The connection is closed at most once, because the field is cleared right after.
                if(c != null) {
                    c.closeConnection();
                    holder.connection = null;
                }
                Registry registry = (Registry)payload;
                ItemVector list = registry.items;
                int index = -1;
                int i = 0;
                Object[] items = list.content;
                int size = list.size;
                while(true) {
                    if(i >= size) {
                        break;
                    }
                    // Only the first item equal to the holder is removed.
                    if(Equality.equal(((Item)items[i]), holder)) {
                        index = i;
                        break;
                    }
                    ++i;
                }
                if(index >= 0) {
                    list.removeAt(index);
                }
                // onEmpty fires whenever the list ends up empty, including when the holder was not
                // found in an already empty list.
                if(list.size == 0) {
                    registry.onEmpty.invoke();
                }
                return Unit.INSTANCE;
            }
            case 28: {
                ((CancellableTask)payload).cancel(false);
                return Unit.INSTANCE;
            }
            default: {
                ((ItemVector)payload).add(((FoldableElement)object));
                // TRUE is returned unconditionally after the append.
                return Boolean.TRUE;
            }
        }
    }
}
