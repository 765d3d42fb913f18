/*
 * Runs one of twenty bodies, chosen by variant. Each body casts receiver and argument to the types
 * it expects, so a caller must pair the variant with matching objects, or a ClassCastException
 * follows. The bodies rebuild a cached draw result, store resolved values into Ref holders, append
 * to a rotating log file, track views for manual occlusion, and drop listeners and sensors when
 * the last callback goes. Others collect semantics into a configuration, update layer shape and
 * clip, register camera animators, forward key and motion events, refresh accessibility bounds
 * after a scroll, cancel or run work inside a database transaction, compute bounds and start an
 * animator set. Variants 9, 10 and 14 return a computed value; all others return Unit.
 */
package app.render.shadow

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.o
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.semantics.SemanticsConfiguration
import app.accessibility.AccessibilityBridge
import app.accessibility.ScrollObservationScope
import app.animation.AnimationUpdater
import app.animators.AnimatorHost
import app.collections.EmptyList
import app.compose.pipeline.ChainHead
import app.compose.pipeline.DelegatingNode
import app.compose.pipeline.ModifierNodes
import app.compose.pipeline.SemanticsNodeModifier
import app.contextmenu.functions.OneArgFunction
import app.contextmenu.functions.ZeroArgFunction
import app.core.Unit
import app.geometry.Bounds
import app.listeners.ListenerCallback
import app.listeners.ListenerRegistration
import app.localnodes.LocalConsumerNode
import app.locals.LocalHolders
import app.location.CompassSensorListener
import app.location.LocationUpdatesObserver
import app.location.SensorCallback
import app.logging.LogFileWriter
import app.mapanimator.CameraValueAnimator
import app.mapcamera.CameraAnimatorsRegistry
import app.mapcamera.RegisterAnimatorTask
import app.modifier.ModifierNode
import app.props.PropertyNode
import app.rects.BoundsFactory
import app.semantics.NodeEntry
import app.semantics.SemanticsReceiver
import app.session2.ManualViewState
import app.session2.OcclusionStateChanged
import app.session2.OcclusionUtils
import app.session2.ServiceLocator
import app.sizes.SizeUtils
import app.tasks.WorkRunnable
import app.tracking.NodeTracker
import app.util.AppUtils
import app.vectors.ObjectVector
import app.work.WorkController
import app.work.WorkScheduling
import app.workutils.CancelWork
import app.wrappers.ValueHolder
import com.mapbox.common.location.DeviceLocationProvider
import com.mapbox.maps.MapboxLogger
import com.mapbox.maps.threading.AnimationThreadController
import com.uxcam.internals.OverrideState as c2_2
import java.io.File
import java.util.UUID
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * Zero-argument lambda shared by several call sites; [variant] selects the body to run
 * on [receiver] and [argument].
 */
class DispatchingLambda(
    @JvmField val variant: Int,
    @JvmField val receiver: Any?,
    @JvmField val argument: Any?
) : Lambda<Any?>(0), ZeroArgFunction {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (variant) {
            // CachedDrawNode.draw runs this variant inside observeReads, so reads made by the draw
            // block are observed. The block gets the SettingsResult, and draw throws afterward if
            // the block left drawResult null.
            0 -> {
                (receiver as CachedDrawNode).drawBlock.invoke(argument as SettingsResult)
                return Unit
            }
            1 -> {
                // The resolved value goes out through the ObjectRef because this lambda itself
                // returns only Unit.
                val properties = (argument as PropertyNode).resolveProperties()
                (receiver as Ref.ObjectRef<Any?>).element = properties
                return Unit
            }
            2 -> {
                val writer = receiver as LogFileWriter
                // openFile reports whether the file is new. A new file gets the header first, and
                // the same flag later decides whether a comma separator is written.
                var isNewFile = writer.store.openFile(LogFileWriter.currentFilePath(writer))
                val header = writer.header
                val store = writer.store
                if (isNewFile) {
                    store.write(header)
                }
                // A null file counts as length 0, so no rotation happens in that case.
                val file = store.file as File?
                // Start a new file once the current one grows past the size limit.
                if ((file?.length() ?: 0L) > 475000L) {
                    // After rotation the freshly opened file always gets the header. The flag from
                    // this second open decides the separator.
                    LogFileWriter.rotate(writer)
                    isNewFile = store.openFile(LogFileWriter.currentFilePath(writer))
                    store.write(header)
                }
                val builder = StringBuilder()
                // Only the first entry in a file has no leading comma. For example, the second
                // write to a file stores a comma followed by the text.
                if (!isNewFile) {
                    builder.append(',')
                }
                val contents = builder.append(argument as String).toString()
                store.write(contents)
                return Unit
            }
            3 -> {
                (receiver as NodeTracker).track(argument as ModifierNode)
                return Unit
            }
            4 -> {
                val occlusionState = receiver as c2_2
                val ordinal = occlusionState.ordinal
                // Ordinal 0 registers the view and ordinal 1 unregisters it. Any other ordinal
                // does nothing and simply returns Unit.
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        val view = argument as View
                        try {
                            val registry = ServiceLocator.registry()
                            val store = registry.sessionStore()
                            // Only report the id once no other tracked view still uses it.
                            val removedId = synchronized(OcclusionUtils.lock) {
                                val observers = OcclusionUtils.observers
                                // A view that was not tracked yields null, so nothing is recorded
                                // for it.
                                val state = observers.remove(view) as ManualViewState?
                                if (state == null) {
                                    null
                                } else if (OcclusionUtils.listeners.contains(state.id)
                                    || observers.values.any { (it as ManualViewState).id == state.id }
                                ) {
                                    null
                                } else {
                                    state.id
                                }
                            }
                            // A REMOVED change is recorded only when its id is neither in
                            // listeners nor held by another view. For example, two views sharing
                            // id 5 produce a single REMOVED, when the second of them is removed.
                            if (removedId != null) {
                                store.record(
                                    OcclusionStateChanged(
                                        registry.recordingState().timestamp(),
                                        c2_2.REMOVED,
                                        "manual",
                                        "view",
                                        "view",
                                        removedId,
                                        EmptyList
                                    )
                                )
                            }
                        } catch (th: Throwable) {
                            // Any Throwable from the lookup, the lock section or the recording is
                            // handed to AppUtils.wrapFailure.
                            AppUtils.wrapFailure(th)
                        }
                    }
                } else {
                    val view = argument as View
                    try {
                        val registry = ServiceLocator.registry()
                        val store = registry.sessionStore()
                        // The id is read before the lock is taken and stored with the view. A
                        // later removal therefore reports the id that was current at registration.
                        val currentId = store.currentId()
                        val added = synchronized(OcclusionUtils.lock) {
                            val observers = OcclusionUtils.observers
                            // A view that is already tracked keeps its first state, and no second
                            // APPLIED is recorded.
                            if (!observers.containsKey(view)) {
                                observers.put(view, ManualViewState(currentId))
                                true
                            } else {
                                false
                            }
                        }
                        // Recording happens outside the lock, and only for a view added by this
                        // call.
                        if (added) {
                            store.record(
                                OcclusionStateChanged(
                                    registry.recordingState().timestamp(),
                                    c2_2.APPLIED,
                                    "manual",
                                    "view",
                                    "view",
                                    currentId,
                                    EmptyList
                                )
                            )
                        }
                    } catch (th: Throwable) {
                        AppUtils.wrapFailure(th)
                    }
                }
                return Unit
            }
            5 -> {
                val tracker = (receiver as ListenerRegistration).tracker
                val callback = argument as ListenerCallback
                // Tracking stops only when this removal emptied the set. Removing an unknown
                // callback, or one of several callbacks, leaves tracking running.
                synchronized(tracker.lock) {
                    if ((tracker.listeners as LinkedHashSet<Any?>).remove(callback)
                        && (tracker.listeners as LinkedHashSet<Any?>).isEmpty()
                    ) {
                        tracker.stopTracking()
                    }
                }
                return Unit
            }
            6 -> {
                // Walk the node chain and let every semantics node (kind bit 8), including
                // delegated ones, write into the configuration held by the argument.
                val chain = (receiver as LayoutNode).q0
                // The tail's aggregate kind set shows whether any node in the chain has the
                // semantics bit. Chains without such a node skip the whole walk.
                if (((chain.tail as ModifierNode).aggregateKindSet and 8) != 0) {
                    var node: ModifierNode? = chain.head as ChainHead
                    while (node != null) {
                        // Each matching chain node starts a depth-first walk over itself and its
                        // delegates, with stack holding the extra branches.
                        if ((node.kindSet and 8) != 0) {
                            var current: ModifierNode? = node
                            var stack: ObjectVector? = null
                            while (current != null) {
                                if (current is SemanticsNodeModifier) {
                                    val clear = current.shouldClearDescendantSemantics()
                                    val configurationRef = argument as Ref.ObjectRef<Any?>
                                    // Clearing replaces the configuration in the ref with a fresh
                                    // one, dropping what earlier nodes wrote; later nodes write
                                    // into the new configuration.
                                    if (clear) {
                                        val configuration = SemanticsConfiguration()
                                        configurationRef.element = configuration
                                        configuration.isClearingSemantics = true
                                    }
                                    // The merge flag is set on whichever configuration the ref
                                    // holds at this point, which may be the one just created.
                                    if (current.shouldMergeDescendantSemantics()) {
                                        (configurationRef.element as SemanticsConfiguration).isMergingSemanticsOfDescendants = true
                                    }
                                    current.applySemantics(configurationRef.element as SemanticsReceiver)
                                } else if ((current.kindSet and 8) != 0 && current is DelegatingNode) {
                                    var delegate = current.delegate
                                    var count = 0
                                    while (delegate != null) {
                                        if ((delegate.kindSet and 8) != 0) {
                                            // A single matching delegate is followed directly.
                                            // From the second match on, the first match and every
                                            // later one go onto the stack. For example, three
                                            // matching delegates leave current null and three
                                            // entries on the stack.
                                            if (++count == 1) {
                                                current = delegate
                                            } else {
                                                if (stack == null) {
                                                    stack = ObjectVector(arrayOfNulls<ModifierNode>(16))
                                                }
                                                if (current != null) {
                                                    stack.add(current)
                                                    current = null
                                                }
                                                stack.add(delegate)
                                            }
                                        }
                                        delegate = delegate.nextDelegate
                                    }
                                    // With exactly one match, continue re-enters the loop on that
                                    // delegate instead of popping.
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                // The inner walk ends when pop returns null.
                                current = ModifierNodes.pop(stack)
                            }
                        }
                        // Moves on to this chain node's child and checks its kind bit again.
                        node = node.child
                    }
                }
                return Unit
            }
            7 -> {
                val layerState = o.y0
                (receiver as OneArgFunction).invoke(layerState)
                val coordinator = argument as o
                // Shape and clip are copied into the coordinator only when at least one of them
                // differs from the values just produced by the block.
                val sameShape = coordinator.o0 == layerState.shape
                val newClip = layerState.clip
                val clipChanged = coordinator.p0 != newClip
                if (!sameShape || clipChanged) {
                    coordinator.o0 = layerState.shape
                    coordinator.p0 = newClip
                    // The extra call is made only when q0 is already true, and either the clip
                    // flag changed or clipping stays on with a new shape. For example, clip
                    // staying true with a new shape qualifies; clip staying false with a new shape
                    // does not.
                    if (coordinator.q0 && (clipChanged || newClip && !sameShape)) {
                        coordinator.o.G()
                    }
                }
                // Set after the comparison, so the extra call above is skipped on the first run.
                coordinator.q0 = true
                // The outline is rebuilt on every run from the current shape, size, layout
                // direction and density, even when shape and clip are unchanged.
                layerState.outline = layerState.shape.createOutline_Pq9zytI(
                    layerState.size,
                    layerState.layoutDirection,
                    layerState.density
                )
                return Unit
            }
            8 -> {
                val animators = receiver as Array<ValueAnimator>
                val container = argument as CameraAnimatorsRegistry
                // Animators are checked in order. Each CameraValueAnimator seen before a foreign
                // animator already has its registration task posted. The container list, however,
                // receives the animators only when none of them is foreign.
                for (valueAnimator in animators) {
                    if (valueAnimator !is CameraValueAnimator) {
                        // Nothing is registered once a foreign animator shows up.
                        MapboxLogger.logW("Mbgl-CameraManager", "All animators must be CameraAnimator's to be registered!")
                        return Unit
                    }
                    AnimationThreadController.postOnAnimatorThread(RegisterAnimatorTask(valueAnimator, container))
                }
                // At this point every element is a CameraValueAnimator, so these casts cannot
                // fail; the whole list is added with one addAll.
                val cameraAnimators = ArrayList<CameraValueAnimator>(animators.size)
                for (valueAnimator in animators) {
                    cameraAnimators.add(valueAnimator as CameraValueAnimator)
                }
                container.animators.addAll(cameraAnimators)
                return Unit
            }
            // Variants 9 and 10 return the dispatch result of the view's accessor unchanged.
            9 -> return AndroidComposeView.`access$dispatchKeyEvent$s408734394`(
                receiver as AndroidComposeView,
                argument as KeyEvent
            )
            10 -> return AndroidComposeView.`access$dispatchGenericMotionEvent$s408734394`(
                receiver as AndroidComposeView,
                argument as MotionEvent
            )
            11 -> {
                val scope = receiver as ScrollObservationScope
                val horizontalRange = scope.horizontalScrollAxisRange
                val verticalRange = scope.verticalScrollAxisRange
                val oldX = scope.oldXValue
                val oldY = scope.oldYValue
                // Each delta is the current axis value minus the last recorded one, and zero when
                // either is missing. For example, an old x of 10 and a current x of 25 give deltaX
                // 15.
                val deltaX = if (horizontalRange != null && oldX != null) {
                    (horizontalRange.value.invoke() as Number).toFloat() - oldX
                } else {
                    0.0f
                }
                val deltaY = if (verticalRange != null && oldY != null) {
                    (verticalRange.value.invoke() as Number).toFloat() - oldY
                } else {
                    0.0f
                }
                // Bounds are refreshed, the view is invalidated and the subtree is notified only
                // when some delta is nonzero.
                if (deltaX != 0.0f || deltaY != 0.0f) {
                    val bridge = argument as AccessibilityBridge
                    val virtualId = bridge.semanticsIdToVirtualId(scope.semanticsNodeId)
                    val accessibilityFocused = bridge.currentNodes().get(bridge.accessibilityFocusedId) as NodeEntry?
                    if (accessibilityFocused != null) {
                        // An IllegalStateException while computing bounds is ignored, so the
                        // refresh continues to the input-focused node and to invalidation.
                        try {
                            val focusedInfo = bridge.accessibilityFocusedInfo
                            if (focusedInfo != null) {
                                val rect = bridge.boundsInScreen(accessibilityFocused)
                                focusedInfo.info.setBoundsInScreen(rect)
                            }
                        } catch (e: IllegalStateException) {
                        }
                    }
                    val inputFocused = bridge.currentNodes().get(bridge.inputFocusedId) as NodeEntry?
                    if (inputFocused != null) {
                        try {
                            val inputInfo = bridge.inputFocusedInfo
                            if (inputInfo != null) {
                                val rect = bridge.boundsInScreen(inputFocused)
                                inputInfo.info.setBoundsInScreen(rect)
                            }
                        } catch (e: IllegalStateException) {
                        }
                    }
                    bridge.view.invalidate()
                    val scrolled = bridge.currentNodes().get(virtualId) as NodeEntry?
                    if (scrolled != null) {
                        val semanticsNode = scrolled.semanticsNode
                        if (semanticsNode != null) {
                            val layoutNode = semanticsNode.`getLayoutNode$ui`()
                            if (layoutNode != null) {
                                // Ranges are stored per virtual id only when the scrolled entry
                                // still has a semantics node with a layout node.
                                if (horizontalRange != null) {
                                    bridge.pendingHorizontalScroll.set(virtualId, horizontalRange)
                                }
                                if (verticalRange != null) {
                                    bridge.pendingVerticalScroll.set(virtualId, verticalRange)
                                }
                                bridge.notifySubtreeChanged(layoutNode)
                            }
                        }
                    }
                }
                // The old values are updated even when nothing moved, so the next call measures
                // from here. A null range leaves its old value as it was.
                if (horizontalRange != null) {
                    scope.oldXValue = horizontalRange.value.invoke() as Float?
                }
                if (verticalRange != null) {
                    scope.oldYValue = verticalRange.value.invoke() as Float?
                }
                return Unit
            }
            12 -> {
                val controller = receiver as WorkController
                val database = controller.workDatabase
                val id = argument as UUID
                // Cancellation runs inside one transaction, which is committed only if
                // cancelWorkById returns normally. If it throws, the transaction ends uncommitted
                // and the exception propagates before scheduling.
                database.beginTransaction()
                try {
                    CancelWork.cancelWorkById(controller, id.toString())
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                // Scheduling runs only after the transaction has ended.
                WorkScheduling.schedule(controller.configuration, controller.workDatabase, controller.schedulers)
                return Unit
            }
            13 -> {
                val name = receiver as String
                val controller = argument as WorkController
                val database = controller.workDatabase
                // This follows the same transaction and scheduling pattern as variant 12, running
                // a WorkRunnable built for the given name.
                val task = WorkRunnable(database, name, controller, 28)
                database.beginTransaction()
                try {
                    task.run()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                WorkScheduling.schedule(controller.configuration, controller.workDatabase, controller.schedulers)
                return Unit
            }
            14 -> {
                val provider = receiver as ZeroArgFunction?
                if (provider != null) {
                    // A non-null result from the optional provider is returned as is. Otherwise
                    // the bounds run from offset 0 to the coordinator's size, or are null when
                    // U0() reports the coordinator as not attached.
                    val bounds = provider.invoke() as Bounds?
                    if (bounds != null) {
                        return bounds
                    }
                }
                val coordinator = argument as o
                if (!coordinator.U0().attached) {
                    return null
                }
                return BoundsFactory.fromOffsetAndSize(0L, SizeUtils.toSize(coordinator.c))
            }
            15 -> {
                (receiver as DeviceLocationProvider).removeLocationObserver(argument as LocationUpdatesObserver)
                return Unit
            }
            16 -> {
                val sensorListener = (receiver as ValueHolder).value as CompassSensorListener
                val callback = argument as SensorCallback
                val callbacks = sensorListener.listeners
                // Sensors are unregistered only when this removal empties the list. When a primary
                // sensor exists only that one is unregistered; otherwise both fallback sensors
                // are.
                if (callbacks.remove(callback) && callbacks.isEmpty()) {
                    val primary = sensorListener.primarySensor
                    val sensorManager = sensorListener.sensorManager
                    if (primary != null) {
                        sensorManager.unregisterListener(sensorListener, primary)
                    } else {
                        sensorManager.unregisterListener(sensorListener, sensorListener.firstFallbackSensor)
                        sensorManager.unregisterListener(sensorListener, sensorListener.secondFallbackSensor)
                    }
                }
                return Unit
            }
            17 -> {
                val animator = receiver as ValueAnimator
                // Value and fraction are read once, so onUpdate and the update listener receive
                // the same values.
                val animatedValue = animator.animatedValue
                val animatedFraction = animator.animatedFraction
                val updater = argument as AnimationUpdater
                updater.onUpdate(animatedFraction, animatedValue)
                val listener = updater.updateListener
                if (listener != null) {
                    (listener as OneArgFunction).invoke(animatedValue)
                }
                return Unit
            }
            18 -> {
                val local = LocalHolders.local
                // Reads the local's current value as seen from the consumer node, and passes it
                // out through the ObjectRef.
                val value = ModifierNodes.currentValueOf(argument as LocalConsumerNode, local)
                (receiver as Ref.ObjectRef<Any?>).element = value
                return Unit
            }
            else -> {
                // Every variant outside 0 to 18 lands here. The set is started before it is stored
                // as the host's current animator.
                val animatorSet = receiver as AnimatorSet
                animatorSet.start()
                (argument as AnimatorHost).currentAnimator = animatorSet
                return Unit
            }
        }
    }
}
