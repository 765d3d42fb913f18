/*
 * Reacts to lifecycle events in one of two modes chosen by i, reading p, q and r as different
 * types in each mode. With a non-zero i, it adds or removes a callback in a dispatcher's observer
 * set at a target state. With i of 0, it creates a Disposable on start and disposes it on stop.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref
import java.io.Serializable

class LifecycleAdapterObserver(
    private val p: Any,
    private val q: Serializable,
    private val r: Any,
    private val i: Int
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (i != 0) {
            // These casts run on every event, so p, q and r must have the types of the chosen mode
            // or a ClassCastException is thrown.
            val lifecycleDispatcher = p as DispatchQueue
            val targetLifecycle = q as Lifecycle.State
            val callback = r as RegisteredCallback
            val registry = lifecycleDispatcher.runnable
            val callbacks = lifecycleDispatcher.observers

            when (event) {
                // upTo gives the event that moves up into the state, for example STARTED gives
                // ON_START; for a state with no such event it gives null, which never matches the
                // non-null event.
                Lifecycle.Event.upTo(targetLifecycle) -> { // 当事件等于目标生命周期的"向上"事件时
                    callbacks.add(callback)
                    // The dispatcher's runnable runs again after each change to the observer set.
                    registry.run()
                }
                // Branches are tested in order: with a target of CREATED, downFrom gives
                // ON_DESTROY, so this branch removes the callback instead of the downFrom branch.
                Lifecycle.Event.ON_DESTROY -> { // 当事件为销毁事件时
                    lifecycleDispatcher.remove(callback) // 移除回调
                }
                Lifecycle.Event.downFrom(targetLifecycle) -> { // 当事件等于目标生命周期的"向下"事件时
                    callbacks.remove(callback)
                    registry.run()
                }
                else -> {}
            }
        } else {
            val wrappedLifecycle = p as LifecycleTarget
            // The shared ref carries the Disposable from ON_START to ON_STOP, and setting it to
            // null makes a repeated ON_STOP do nothing.
            val disposableState = q as Ref.ObjectRef<Disposable?>
            val eventFactory = r as (LifecycleTarget) -> Disposable

            when (event) {
                Lifecycle.Event.ON_START -> { // 当事件为"开始"事件时
                    disposableState.element = eventFactory(wrappedLifecycle)
                }
                Lifecycle.Event.ON_STOP -> { // 当事件为"停止"事件时
                    disposableState.element?.dispose()
                    disposableState.element = null
                }
                else -> { /* Do nothing */ }
            }
        }
    }
}
