/*
 * Flow collectors that pass each emitted value to the object they were built with. They cover
 * camera status routing, state updates, channel sends, session queueing, service flags and
 * delivery-open metrics. None of them keeps its own state, so the flow that collects into one
 * decides the thread and the order of calls.
 */
package app.camera2

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import app.cache.FlowState
import app.bridge.PluginBridge
import app.bridge2.TaggedHolder
import app.runtime.FloatStateHolder
import app.session2.LifecycleSnapshot
import app.session2.Running
import app.session2.ServiceStarting
import app.session2.SessionEvent
import app.session2.SessionStopping
import io.customer.sdk.events.Metric
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import status.CameraAvailable
import status.CameraPrioritiesChanged
import status.CameraStatus
import status.CameraUnavailable

class EmitDispatcher(
    private val target: CameraStatusMonitor,
) : FlowCollector<CameraStatus> {
    override suspend fun emit(value: CameraStatus) {
        // CameraAvailable and CameraUnavailable replace the current state, and
        // CameraPrioritiesChanged only sends a Unit tick on eventChannel. Any other status is
        // dropped.
        when (value) {
            is CameraAvailable -> target.stateFlow.emit(value)
            is CameraUnavailable -> target.stateFlow.emit(value)
            is CameraPrioritiesChanged -> target.eventChannel.emit(Unit)
            else -> {}
        }
    }
}

class EmitDispatcher2(private val target: TaggedHolder) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // startStylusHandwriting exists only from API 34, so on older devices each emission does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val inputMethodManager = target.inputMethodManager()
            inputMethodManager.startStylusHandwriting(target.first as View)
        }
    }
}

class EmitDispatcher3(private val target: FloatStateHolder) : FlowCollector<Float> {
    override suspend fun emit(value: Float) {
        target.state.update(value)
    }
}

class EmitDispatcher4(private val target: l3.P_2) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        val hasCompleted = target.h.n() is l3.b0_2
        if (!hasCompleted) {
            l3.P_2.f(target, true)
        }
    }
}

class EmitDispatcher5(private val target: h5.c_2) : FlowCollector<g5.k_2> {
    override suspend fun emit(value: g5.k_2) {
        target.d.value = value
    }
}

class EmitDispatcher6(private val target: g5.g1_2) : FlowCollector<app.occlusion.W> {

    override suspend fun emit(value: app.occlusion.W) {
        // The exception is caught so that a closed channel drops the value instead of failing the
        // upstream collection.
        try {
            target.b.send(value)
        } catch (e: ClosedSendChannelException) {
            // The channel may already be closed.
        }
    }
}

class EmitDispatcher7(private val target: jg.h_2) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        target.m(value)
    }
}

class EmitDispatcher8<T>(private val channel: SendChannel<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // send suspends while the channel is full, so a slow receiver holds back the upstream
        // flow.
        channel.send(value)
    }
}

class EmitDispatcher9(
    private val bridge: PluginBridge,
) : FlowCollector<Gf.A_2> {

    override suspend fun emit(value: Gf.A_2) {
        // The value goes to the store first and then to the holder. The holder must be a C5.D_2,
        // or the cast throws after the store has already taken the value.
        bridge.store.emit(value)
        (bridge.holder as C5.D_2).O(value)
    }
}

class EmitDispatcher10(private val dispatch: suspend (qe.i_2) -> Unit) : FlowCollector<qe.i_2> {
    override suspend fun emit(value: qe.i_2) {
        dispatch(value)
    }
}

class EmitDispatcher11(private val target: qe.n_2) : FlowCollector<qe.i_2> {
    override suspend fun emit(value: qe.i_2) {
        target.a.d(value)
    }
}

class EmitDispatcher12(scope: CoroutineScope, private val eventTarget: ee.h_2) :
    FlowCollector<Be.c_2> {

    override suspend fun emit(value: Be.c_2) {
        // Only ON_CREATE is acted on. Every other lifecycle event is ignored.
        when (value.b) {
            Lifecycle.Event.ON_CREATE -> {
                handleStart(value.a)
            }

            else -> {}
        }
    }

    private fun handleStart(activityRef: WeakReference<Activity>) {
        // runCatching keeps any exception from reaching the collector. A collected activity, a
        // missing intent or missing extras each end the attempt silently.
        runCatching {
            val activity = activityRef.get() ?: return@runCatching
            val intent = activity.intent ?: return@runCatching
            val extras: Bundle = intent.extras ?: return@runCatching
            val deliveryId = extras.getString("CIO-Delivery-ID")
            val deliveryToken = extras.getString("CIO-Delivery-Token")
            // Both extras are needed. For example, an intent with a delivery ID but no token
            // records no Opened metric.
            if (deliveryId != null && deliveryToken != null) {
                val event = qe.g_2(Metric.Opened, deliveryId, deliveryToken)
                (eventTarget.b.a as qe.n_2).a(event)
            }
        }
    }
}

class EmitDispatcher19(
    private val queue: MessageBucket
) : FlowCollector<SessionState> {

    override suspend fun emit(value: SessionState) {
        // Taking the lock keeps the wrapped handle and the queued event consistent for any other
        // code that uses the same lock.
        synchronized(queue.lock) {
            if (value is SessionConfigured) {
                // A configured session is queued with a wrapper around its handle instead of the
                // raw handle, and the wrapper is also kept on the queue.
                val wrapped = WrappedSessionHandle(value.handle as SessionHandle)
                queue.wrappedHandle = wrapped
                queue.enqueue(SessionConfigured(wrapped))
            } else {
                queue.enqueue(value)
            }
        }
    }
}

class EmitDispatcher20(
    private val target: FlowState,
) : FlowCollector<LifecycleSnapshot> {

    override suspend fun emit(value: LifecycleSnapshot) {
        // Starting and Running count as active, and SessionStopping keeps the last value. For
        // example, Running then SessionStopping stays true, and any later state turns it false.
        when (value.state) {
            is ServiceStarting,
            is Running -> true

            is SessionStopping -> target.flag
            else -> false
        }.also {
            // The static flag and the target's flag are set from the same value, so they stay in
            // step.
            SessionEvent.serviceActive = it // Set the static flag for service state.
            target.flag = it
        }
    }
}

class EmitDispatcher21(
    private val dispatch: Me.m_2
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Every value is passed on unchanged, null included.
        dispatch.accept(value)
    }
}
