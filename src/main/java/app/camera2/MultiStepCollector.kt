/*
 * Implements one FlowCollector whose emit branches on the integer kind, and each branch casts
 * state and collector to the objects that its own collection site supplies. The branches cover
 * camera availability and graph lifecycle events, interaction entry lists that feed bit masks,
 * focus indicators and ripple state layers, packed size animation, paging hints, retries and
 * presentation, sharing start commands, marker points and class-filtered event forwarding. The
 * branches share no state with each other; everything mutable arrives through state or collector.
 * If kind and arguments don't match, the first cast throws ClassCastException. Kinds 9 and 15
 * delegate to pageLoop and runLoad, and pageLoop calls retryLoad once for each load type that
 * ended in an error.
 */
package app.camera2

import android.os.Build
import android.util.Log
import androidx.compose.material.ripple.RippleNode
import androidx.paging.LoadType
import app.animation.AnimatedValue
import app.animation.Animations
import app.animation.Easings
import animation.TweenSpec
import app.bridge.dispatch.DispatchItem
import app.bridge.dispatch.Dispatcher
import app.bridge2.DefaultEndEntry
import app.bridge2.DefaultEntry
import app.bridge2.ErrorEntry
import app.bridge2.HandlerEndEntry
import app.bridge2.HandlerEntry
import app.bridge2.OtherCancelEntry
import app.bridge2.OtherEntry
import app.bridge2.OtherReleaseEntry
import app.bridge2.PointerEntry
import app.bridge2.SecondaryCancelEntry
import app.bridge2.SecondaryEndEntry
import app.bridge2.SecondaryEntry
import app.bridge3.StateSource
import app.codec.CameraErrorCode
import app.codec.CameraStatus
import app.codec.KeyFormatter
import app.collection.EntryList
import app.content.DispatchTarget
import app.content.ValueBox
import app.event.AppEvent
import app.flow.FlowAbortException
import app.focus.FocusIndicatorNode
import app.geometry.PackedSize
import app.map.MarkerLayer
import app.navigation.BackGesture
import app.node.DrawInvalidation
import app.paging.LastHint
import app.paging.LoadError
import app.paging.LoadHint
import app.paging.PageReceiver
import app.paging.PageSnapshot
import app.paging.PagingEvent
import app.paging.SnapshotConfig
import app.presenter.PagingPresenter
import app.ripple.RippleStateLayer
import app.state.MutableFloatValue
import app.state.MutableValue
import app.statelayer.StateLayerSpecs
import app.ui.InteractionStateNode
import com.mapbox.geojson.Point
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Flow collector that serves several unrelated collection sites; [kind] selects the behaviour
 * and [state] and [collector] hold the values that site needs.
 */
class MultiStepCollector(
    val kind: Int,
    val state: Any?,
    val collector: Any?,
) : FlowCollector<Any?> {

    /** Collector that stores the first value matching [predicate] in [result] and stops the flow. */
    constructor(predicate: suspend (Any?) -> Boolean, result: Ref.ObjectRef<Any?>) : this(14, predicate, result)

    /**
     * Each emission goes to exactly one branch. Kind 14 is the only branch that throws
     * FlowAbortException itself; kind 13 rethrows whatever the downstream collector threw.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            // Waiting continuations are resumed only when the emitted key equals the key held in
            // state; any other key returns without side effects.
            0 -> {
                val charSource = (value as KeyFormatter).value
                val selected = state as String?
                if (charSource != selected) return

                Log.d("CXCP", KeyFormatter.format(charSource) + " has become available! Notifying listeners...")
                val callbacks = (collector as EventDispatcher).listeners
                // Every listener held by the dispatcher is resumed with Unit, in list order.
                for (callback in callbacks) {
                    (callback as CancellableContinuation<Unit>).resume(Unit)
                }
            }
            // state is read as a Ref on every event, so the controller it points to can be
            // replaced between emissions.
            1 -> {
                val event = value as GraphEvent
                if (event is GraphStarted) {
                    val controller = (state as Ref.ObjectRef<*>).element as CameraController
                    val config = event.config
                    // The state check and the pendingConfig write happen under the same lock, so a
                    // close that runs concurrently can't fall between them. applyPendingConfig
                    // runs later in controller.scope, after the lock has been released.
                    synchronized(controller.lock) {
                        val current = controller.state
                        if (current != ControllerState.CLOSING && current != ControllerState.CLOSED) {
                            controller.pendingConfig = config
                            controller.scope.launch { controller.applyPendingConfig() }
                        }
                    }
                } else if (event is GraphStopped) {
                    ((state as Ref.ObjectRef<*>).element as CameraController).handleStopped()
                } else if (event is GraphClosed) {
                    ((state as Ref.ObjectRef<*>).element as CameraController).handleStopped()
                    // A closed graph stops the controller first, then records on the handle why it
                    // closed.
                    val handle = collector as CameraHandle
                    synchronized(handle.lock) {
                        // Once the handle is closed, later close events change no status and
                        // notify no one.
                        if (!handle.isClosed()) {
                            val error = event.error
                            if (error != null) {
                                handle.lastError = error
                                val code = error.code
                                // Codes 6, 1 and 2 give DISCONNECTED, and any other non-null error
                                // gives ERROR. For example, code 3 sets ERROR and logs its
                                // description, while a null error sets CLOSED.
                                if (code == 6 || (code == 1 || code == 2)) {
                                    handle.status = CameraStatus.DISCONNECTED
                                    Log.d("CXCP", "$handle is disconnected")
                                } else {
                                    handle.status = CameraStatus.ERROR
                                    Log.d("CXCP", "$handle encountered error: " + CameraErrorCode.describe(error.code))
                                }
                            } else {
                                handle.status = CameraStatus.CLOSED
                            }
                            // The signal and the listener update both run inside the lock, after
                            // status has been written.
                            handle.statusSignal.signal()
                            handle.updateListeners()
                        }
                    }
                }
            }
            // Start entries are added to the list, and end, release or cancel entries remove the
            // start entry they refer to. The mask is then rebuilt from whatever is still in the
            // list.
            2 -> {
                val entry = value as ErrorEntry
                val builder = state as EntryList
                when (entry) {
                    is HandlerEntry,
                    is DefaultEntry,
                    is OtherEntry -> builder.add(entry)
                    is HandlerEndEntry -> builder.remove(entry.start)
                    is DefaultEndEntry -> builder.remove(entry.start)
                    is OtherReleaseEntry -> builder.remove(entry.start)
                    is OtherCancelEntry -> builder.remove(entry.start)
                }
                val items = builder.items
                val size = builder.size
                // Combine the kinds of entries still active into bit flags.
                var mask = 0
                val host = collector as InteractionStateNode
                for (i in 0 until size) {
                    // For example, an active HandlerEntry plus an OtherEntry give 2 | 4 = 6, and
                    // an empty list gives 0.
                    when (items[i] as ErrorEntry) {
                        is HandlerEntry -> mask = mask or 2
                        is DefaultEntry -> mask = mask or 1
                        is OtherEntry -> mask = mask or 4
                    }
                }
                // The mask is pushed on every emission, even if it hasn't changed.
                host.tracker.setMask(mask)
            }
            // Each item is handed to the dispatcher together with the target supplied as
            // collector.
            3 -> {
                val vList = value as DispatchItem
                val dd = collector as DispatchTarget
                (state as Dispatcher).deliver(dd, vList)
            }
            // true emits the result of load() downstream, and false emits current().
            5 -> {
                val flag = value as Boolean
                val source = collector as StateSource
                val downstream = state as FlowCollector<Any?>
                val next = if (flag) {
                    source.load()
                } else {
                    source.current()
                }
                downstream.emit(next)
            }
            // The value animates only when both the current and the target size are specified and
            // their low 32-bit halves differ as floats. In every other case it snaps.
            6 -> {
                val target = (value as PackedSize).packedValue
                val animated = state as AnimatedValue
                // The sign bits are masked off; both halves equal to 0x7FC00000 (NaN) mark an unspecified value.
                val current = (animated.current() as PackedSize).packedValue and 0x7fffffff7fffffffL
                if (current != 9205357640488583168L && (target and 0x7fffffff7fffffffL) != 9205357640488583168L &&
                    Float.fromBits(((animated.current() as PackedSize).packedValue and 0xffffffffL).toInt()) !=
                    Float.fromBits((target and 0xffffffffL).toInt())
                ) {
                    (collector as CoroutineScope).launch { animated.animateTo(PackedSize(target)) }
                } else {
                    // For example, a target whose low half matches the current one, or an
                    // unspecified current or target, takes this path and jumps without animating.
                    animated.snapTo(PackedSize(target))
                }
            }
            // Each hint is forwarded together with the load type supplied as collector.
            8 -> {
                val hint = value as LoadHint
                val snapshot = state as PageSnapshot
                PageSnapshot.handleHint(snapshot, collector as LoadType, hint)
            }
            // The list holds the DefaultEntry starts that haven't ended yet, and the indicator is
            // active while the list is non-empty.
            12 -> {
                val extra12 = value as ErrorEntry
                val entries12 = state as java.util.ArrayList<Any?>
                when (extra12) {
                    is DefaultEntry -> entries12.add(extra12)
                    is DefaultEndEntry -> entries12.remove(extra12.start)
                    else -> {}
                }
                val shouldSubmit12 = entries12.isNotEmpty()
                val rr12 = collector as FocusIndicatorNode
                // refresh runs only when the flag changes. Adding two entries and then ending one
                // leaves the indicator active and triggers no refresh.
                if (shouldSubmit12 != rr12.active) {
                    rr12.active = shouldSubmit12
                    rr12.refresh()
                }
            }
            13 -> {
                // Records a failure of the downstream collector before passing it on.
                try {
                    (state as FlowCollector<Any?>).emit(value)
                } catch (e: Throwable) {
                    (collector as Ref.ObjectRef<Throwable?>).element = e
                    // The failure is rethrown after it is recorded, so the error still reaches
                    // upstream.
                    throw e
                }
            }
            // This branch is the one the secondary constructor selects. The first value that
            // satisfies the predicate is stored and the flow is aborted, with this collector
            // passed to the exception.
            14 -> {
                val subject14 = value
                if ((state as suspend (Any?) -> Boolean).invoke(subject14)) {
                    (collector as Ref.ObjectRef<Any?>).element = subject14
                    throw FlowAbortException(this)
                }
                return
            }
            // Each back gesture sets the flag in state to true and copies the gesture progress
            // into the float value.
            4 -> {
                val message4 = value as BackGesture
                (state as MutableValue<Any?>).value = true
                (collector as MutableFloatValue).setFloat(message4.progress)
            }
            7 -> {
                val item7 = value as ErrorEntry
                val rnode7 = state as RippleNode
                // Pointer entries take their own path and never touch the state layer below.
                if (item7 is PointerEntry) {
                    if (!rnode7.M) {
                        rnode7.Q.add(item7)
                    } else {
                        rnode7.R0(item7)
                    }
                    return
                }
                // The state layer is created on the first non-pointer entry and stored on the
                // node, so later emissions reuse it; the draw is invalidated when it is created.
                var col7 = rnode7.z
                if (col7 == null) {
                    val rippleAlpha = rnode7.y
                    val bounded = rnode7.w
                    col7 = RippleStateLayer()
                    col7.bounded = bounded
                    col7.rippleAlpha = rippleAlpha
                    col7.animatedAlpha = Animations.animatedValue(0.0f)
                    col7.interactions = ArrayList<Any?>()
                    DrawInvalidation.invalidate(rnode7)
                    rnode7.z = col7
                }
                // The layer's list holds the active interactions. Entry types not listed here
                // return early and leave the layer as it was.
                val list7 = col7.interactions as ArrayList<Any?>
                when (item7) {
                    is HandlerEntry -> list7.add(item7)
                    is HandlerEndEntry -> list7.remove(item7.start)
                    is DefaultEntry -> list7.add(item7)
                    is DefaultEndEntry -> list7.remove(item7.start)
                    is SecondaryEntry -> list7.add(item7)
                    is SecondaryEndEntry -> list7.remove(item7.start)
                    is SecondaryCancelEntry -> list7.remove(item7.start)
                    else -> return
                }
                // The newest remaining entry decides the layer. If it is the same as the current
                // interaction, nothing is animated.
                val configItem = list7.lastOrNull() as ErrorEntry?
                if (col7.currentInteraction == configItem) return
                val scope7 = collector as CoroutineScope
                if (configItem != null) {
                    (col7.rippleAlpha as androidx.compose.material3.a_2).invoke()
                    val hovered = configItem is HandlerEntry
                    // Hover targets 0.08, DefaultEntry 0.1 and SecondaryEntry 0.16; a different
                    // entry type targets 0.
                    val targetAlpha = if (hovered) {
                        0.08f
                    } else if (configItem is DefaultEntry) {
                        0.1f
                    } else if (configItem is SecondaryEntry) {
                        0.16f
                    } else {
                        0.0f
                    }
                    // Hover keeps the default spec, while DefaultEntry and SecondaryEntry enter
                    // with a 45-unit tween.
                    var spec = StateLayerSpecs.DEFAULT_SPEC
                    if (!hovered) {
                        if (configItem is DefaultEntry) {
                            spec = TweenSpec(45, 0, Easings.DEFAULT)
                        } else if (configItem is SecondaryEntry) {
                            spec = TweenSpec(45, 0, Easings.DEFAULT)
                        }
                    }
                    val enterSpec = spec
                    val layer = col7
                    scope7.launch { layer.animatedAlpha.animateTo(targetAlpha, enterSpec) }
                } else {
                    // With no entry left, alpha fades to 0. A 150-unit tween is used only when the
                    // previous interaction was a SecondaryEntry.
                    val previous = col7.currentInteraction as ErrorEntry?
                    var spec = StateLayerSpecs.DEFAULT_SPEC
                    if (previous !is HandlerEntry && (previous !is DefaultEntry && previous is SecondaryEntry)) {
                        spec = TweenSpec(150, 0, Easings.DEFAULT)
                    }
                    val exitSpec = spec
                    val layer = col7
                    scope7.launch { layer.animatedAlpha.animateTo(0.0f, exitSpec) }
                }
                // Recording the current interaction stops a repeated emission with the same top
                // entry from starting the animation again.
                col7.currentInteraction = configItem
            }
            9 -> {
                pageLoop()
            }
            // The event is logged at verbose level when the Paging tag allows it, then presented
            // on the presenter's main context.
            10 -> {
                val init = value as PagingEvent
                if (Build.ID != null && Log.isLoggable("Paging", 2)) {
                    val s = "Collected $init"
                    Log.v("Paging", s, null)
                }
                val self10 = state as PagingPresenter
                val receiver = collector as PageReceiver
                withContext(self10.mainContext) { self10.present(init, receiver) }
            }
            // Each event is mapped with the suspend function supplied as collector, and the result
            // is emitted downstream.
            11 -> {
                val mapped = (value as PagingEvent)
                (state as FlowCollector<Any?>).emit(mapped.map(collector as suspend (Any?) -> Any?))
            }
            15 -> {
                val loadType = (value as Number).toInt()
                return runLoad(loadType)
            }
            // Each point replaces the layer's points with a one-element array. Nothing happens
            // while the layer has no source.
            16 -> {
                val x = (value as Point)
                val value16 = arrayOf(x)
                val layer = state as MarkerLayer
                layer.source?.setPoints(*value16)
            }
            else -> {
                // Events are forwarded downstream only if they are instances of the KClass
                // supplied as collector.
                val state16 = value as AppEvent
                if ((collector as KClass<*>).isInstance(state16)) {
                    (state as FlowCollector<AppEvent>).emit(state16)
                }
            }
        }
    }

    /** Retries every load type whose last load ended in an error. */
    suspend fun pageLoop() {
        // Load states are captured and the current config applied under the mutex. The retries
        // then run after the lock is released, because retryLoad takes the same mutex and a
        // kotlinx Mutex is not reentrant.
        val snapshot = state as PageSnapshot
        val holder = snapshot.stateHolder
        val loadStates = holder.mutex.withLock {
            val current = holder.state
            val states = current.loadStates.snapshot()
            current.applyConfig((snapshot.config.current as ValueBox).value as SnapshotConfig)
            states
        }
        val scope = collector as CoroutineScope
        // Every check reads the states captured before any retry ran, so a refresh retry doesn't
        // change whether prepend or append are retried.
        if (loadStates.refresh is LoadError) {
            retryLoad(snapshot, scope, LoadType.REFRESH)
        }
        if (loadStates.prepend is LoadError) {
            retryLoad(snapshot, scope, LoadType.PREPEND)
        }
        if (loadStates.append is LoadError) {
            retryLoad(snapshot, scope, LoadType.APPEND)
        }
    }

    /**
     * Retries one load type. For every type except REFRESH, the error is cleared first and the
     * last recorded hint is reused; that hint may be null.
     */
    private suspend fun retryLoad(snapshot: PageSnapshot, scope: CoroutineScope, loadType: LoadType) {
        if (loadType != LoadType.REFRESH) {
            val holder = snapshot.stateHolder
            holder.mutex.withLock {
                snapshot.clearError(holder.state, loadType)
            }
        }
        val hint = when (loadType) {
            LoadType.REFRESH -> null
            else -> {
                val holder = snapshot.stateHolder
                holder.mutex.withLock {
                    holder.state.lastHints[loadType] as LastHint?
                }
            }
        }
        // After REFRESH, paging resumes only if the refresh state is no longer a LoadError.
        PageSnapshot.doLoad(snapshot, loadType, hint)
        if (loadType == LoadType.REFRESH) {
            val holder = snapshot.stateHolder
            val refreshState = holder.mutex.withLock {
                holder.state.loadStates.get(LoadType.REFRESH)
            }
            if (refreshState !is LoadError) {
                PageSnapshot.resumeAfterRefresh(snapshot, scope)
            }
        }
    }

    /** Sends [SharingCommand.START] the first time the subscriber count becomes positive. */
    suspend fun runLoad(lt: Int) {
        // lt is the subscriber count, and zero or negative counts are ignored. The BooleanRef
        // means START is sent only once: the counts 1, 2, 0, 1 send it on the first 1 only.
        if (lt > 0) {
            val done60 = state as Ref.BooleanRef
            if (!done60.element) {
                done60.element = true
                val channel60 = collector as FlowCollector<SharingCommand>
                channel60.emit(SharingCommand.START)
            }
        }
    }
}
