/*
 * Runs one deferred action when executed, chosen by caseId: values 0 to 28 each pick a branch of
 * run(), and every other value, negatives included, takes the last branch. Each branch casts
 * target and argument to the types it expects, so a caseId paired with the wrong objects fails
 * with a ClassCastException only when run() is reached. Cases 12 and 14 start a new named thread
 * that runs another instance with case 13 or 15, handing on the same target manager and
 * AtomicBoolean. Cases 18 and 27 delegate to stopCamera and deliverMessage, and the other cases
 * are handled inline.
 */
package app.camera

import android.app.job.JobParameters
import android.content.Context
import android.content.IntentFilter
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.CameraCaptureSession
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.PowerManager
import android.os.Process
import android.os.StrictMode
import android.telephony.TelephonyManager
import android.util.Log
import android.util.LongSparseArray
import android.view.Surface
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import java.util.Arrays
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runnable that performs one of several deferred actions, selected by [caseId],
 * on the objects given in [target] and [argument].
 */
class DispatchTask2(
    @JvmField val caseId: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    /**
     * Tears down the monitor once and then releases the backend's executor and thread;
     * completer.b(null) is reached after that only if no step before it throws.
     */
    private fun stopCamera() {
        val backend = target as P.z_2
        val completer = argument as B2.i_2
        val monitor = backend.g
        // getAndSet(true) lets only the first call for a monitor reset the tracker and sources;
        // later calls skip straight to the executor and thread shutdown.
        if (!(monitor.k as AtomicBoolean).getAndSet(true)) {
            val tracker = monitor.g as A.f_2
            tracker.f = false
            // The tracker's fields are cleared under tracker.b so that code locking the same
            // object sees either the old values or the fully reset ones.
            synchronized(tracker.b) {
                tracker.c = null
                tracker.e = 0
                tracker.d.clear()
            }
            val idSource = monitor.h as A.c0_2
            Log.i("PipePresenceSrc", "Stopping camera ID flow collection.")
            // compareAndSet lets only a source whose flag is still true cancel and drop its job,
            // so a second stop does not call h on a cleared job.
            if ((idSource.h as AtomicBoolean).compareAndSet(true, false)) {
                val job = idSource.i as hg.B0_2?
                job?.h(null)
                idSource.i = null
            }
            // The value is only fetched when a() returns true; the d flag, set under value.c,
            // makes a second release through this path fail with IllegalStateException.
            if ((monitor.b as Ff.p_2).a()) {
                val value = (monitor.b as Ff.p_2).getValue() as I.w_2
                synchronized(value.c) {
                    if (value.d) {
                        throw IllegalStateException("Check failed.")
                    }
                    (value.a.e.get() as N.i_2).b()
                    value.d = true
                }
            }
        }
        // Shutdown is skipped when backend.f is null, so a backend without that thread leaves its
        // executor running.
        if (backend.f != null) {
            val executor = backend.d
            if (executor is P.q_2) {
                synchronized(executor.a) {
                    // Checking isShutdown under executor.a keeps two concurrent stops from both
                    // calling shutdown.
                    if (!executor.b.isShutdown) {
                        executor.b.shutdown()
                    }
                }
            }
            backend.f.quit()
        }
        completer.b(null)
    }

    private fun deliverMessage() {
        val message = argument as Q3.h0_2
        try {
            // acquire the message's lock once before delivering it
            synchronized(message) {}
            // message.a(true) runs in the finally block, so it is called even when delivery
            // through e throws.
            try {
                message.a.e(message.c, message.d)
            } finally {
                message.a(true)
            }
        } catch (e: Q3.j_2) {
            M3.a_2.h("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
            throw RuntimeException(e)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (caseId) {
            0 -> (target as Z2.a_2).accept(argument as P.e_2)
            1 -> P.d_2.X(target as C1.f_2, argument as LongSparseArray<*>)
            2 -> (target as A.v_2).a.onCaptureSequenceAborted(argument as CameraCaptureSession, -1)
            3 -> (target as I.f0_2).n(argument as I.g0_2)
            4 -> {
                (target as Surface).release()
                (argument as SurfaceTexture).release()
            }
            5 -> {
                val action = argument as Runnable
                // The flag is set just before the action and removed in finally, so it is gone
                // even if the action throws.
                val flag = (target as F.a2_2).d
                flag.set(true)
                try {
                    action.run()
                } finally {
                    flag.remove()
                }
            }
            6 -> {
                hg.B_2.j((target as kotlin.jvm.internal.y_2).a as hg.z_2, null)
                hg.B_2.j((argument as kotlin.jvm.internal.y_2).a as hg.z_2, null)
            }
            7 -> {
                // The AudioManager is stored in the static K3.g_2.a_3 before c() is called on the
                // argument, so c() can already read it.
                K3.g_2.a_3 = (target as Context).getSystemService("audio") as AudioManager?
                (argument as M3.f_2).c()
            }
            8 -> (target as JobInfoSchedulerService).jobFinished(argument as JobParameters, false)
            9 -> {
                val holder = target as M3.c_2
                val previous = holder.f
                // The new value is derived from the previous one by the argument's apply, and
                // holder.f is replaced before the notifier is built with it.
                val next = (argument as Q3.x_2).apply(previous)
                holder.f = next
                val notifier = M3.b_2(holder, next, 1)
                val handler = holder.c as M3.E_2
                // The notifier is posted only while the handler's looper thread is alive;
                // otherwise the new value is stored but no notification is sent.
                if (handler.a.looper.thread.isAlive) {
                    handler.c(notifier)
                }
            }
            10 -> {
                val observer = target as M3.s_2
                val filter = IntentFilter()
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
                val receiver = l8.c_2(3, observer)
                (argument as Context).registerReceiver(receiver, filter)
            }
            11 -> {
                val observer = (target as l8.c_2).b as M3.s_2
                val context = argument as Context
                val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager?
                // maps the active connection to a network type code
                val networkType = run {
                    if (connectivityManager == null) return@run 0
                    val activeNetworkInfo = try {
                        connectivityManager.activeNetworkInfo
                    } catch (e: SecurityException) {
                        return@run 0
                    }
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
                        return@run 1
                    }
                    when (activeNetworkInfo.type) {
                        0, 4, 5 -> {}
                        1 -> return@run 2
                        6 -> return@run 5
                        9 -> return@run 7
                        else -> return@run 8
                    }
                    when (activeNetworkInfo.subtype) {
                        1, 2 -> 3
                        3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> 4
                        13 -> 5
                        18 -> 2
                        // Subtype 20 maps to 9 only on API 29 or later and to 0 below it.
                        20 -> if (Build.VERSION.SDK_INT >= 29) 9 else 0
                        else -> 6
                    }
                }
                // On API 31 or later a result of 5 goes through a telephony callback registered on
                // observer.c and unregistered at once, while every other result is passed to
                // observer.c directly.
                if (Build.VERSION.SDK_INT >= 31 && networkType == 5) {
                    try {
                        val telephonyManager = context.getSystemService("phone") as TelephonyManager
                        val callback = M3.q_2(observer)
                        telephonyManager.registerTelephonyCallback(observer.c as Executor, callback)
                        telephonyManager.unregisterTelephonyCallback(callback)
                    } catch (e: RuntimeException) {
                        observer.c(5)
                    }
                } else {
                    observer.c(networkType)
                }
            }
            12 -> {
                val wakeLockManager = (target as M3.M_2).f as d1.q_2
                val active = argument as AtomicBoolean
                // The worker thread is started only while the flag is true, and case 13 checks it
                // again before releasing.
                if (active.get()) {
                    Thread(DispatchTask2(13, wakeLockManager, active), "ExoPlayer:WakeLockManager").start()
                }
            }
            13 -> {
                val wakeLockManager = target as d1.q_2
                val active = argument as AtomicBoolean
                synchronized(wakeLockManager) {
                    // The flag is checked again while holding the manager's monitor, so a change
                    // after case 12 started the thread prevents the release; a null lock is
                    // skipped.
                    if (active.get()) {
                        val wakeLock = wakeLockManager.c as PowerManager.WakeLock?
                        wakeLock?.release()
                    }
                }
            }
            14 -> {
                val wifiLockManager = (target as M3.M_2).f as c6.c_2
                val active = argument as AtomicBoolean
                if (active.get()) {
                    Thread(DispatchTask2(15, wifiLockManager, active), "ExoPlayer:WifiLockManager").start()
                }
            }
            15 -> {
                val wifiLockManager = target as c6.c_2
                val active = argument as AtomicBoolean
                synchronized(wifiLockManager) {
                    // Same double check as case 13: the WifiLock is released only if the flag is
                    // still true under the manager's monitor.
                    if (active.get()) {
                        val wifiLock = wifiLockManager.b as WifiManager.WifiLock?
                        wifiLock?.release()
                    }
                }
            }
            16 -> {
                val platformDelegate = (target as Nd.e_2).getPlatformDelegate()
                platformDelegate.dispatchEvent("onAction", argument as Map<String, Any?>)
            }
            17 -> {
                val observer = target as G.b_2
                (argument as V.g0_2).e(observer)
            }
            18 -> stopCamera()
            19 -> {
                (target as F6.k_2).d()
                (argument as F6.k_2?)?.d()
            }
            20 -> {
                val observer = target as P.p0_2
                (argument as V.g0_2).e(observer)
            }
            21 -> (target as P.s0_2).a(argument as P.J0_2)
            22 -> (target as P2.b_2).j(argument as Typeface)
            23 -> {
                val provider = target as Pa.q_2
                val delegate = argument as bb.a_2
                // A provider whose b no longer equals Pa.q_2.d has already received a delegate, so
                // a second call throws before any state changes.
                if (provider.b !== Pa.q_2.d) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending handler is taken and replaced by the delegate under the provider's
                // lock, and it is called outside the lock.
                val handler = synchronized(provider) {
                    val pending = provider.a
                    provider.a = null
                    provider.b = delegate
                    pending
                }
                handler!!.a(delegate)
            }
            24 -> {
                val set = target as Pa.p_2
                val provider = argument as bb.a_2
                synchronized(set) {
                    // While set.b is null the provider itself is queued in set.a; once set.b
                    // exists, get() is called at once and its result is added there.
                    if (set.b == null) {
                        set.a.add(provider)
                    } else {
                        set.b.add(provider.get())
                    }
                }
            }
            25 -> ((target as Map.Entry<*, *>).key as Ya.b_2).a(argument as Ya.a_2)
            26 -> {
                val player = target as Q3.C_2
                val update = argument as Q3.H_2
                // Worked case: with u0 at 2 and update.b at 1, u0 becomes 1 and nothing more
                // happens; only the update that brings u0 to 0 applies the new state.
                player.u0 -= update.b
                val pendingAcks = player.u0
                if (update.d) {
                    player.v0 = update.e
                    player.w0 = true
                }
                if (pendingAcks == 0) {
                    val newTimeline = (update.f as Q3.e0_2).a
                    // c1 and d1 are reset to -1 and 0 only when player.b1.a.p() is false and
                    // newTimeline.p() is true.
                    if (!player.b1.a.p() && newTimeline.p()) {
                        player.c1 = -1
                        player.d1 = 0L
                    }
                    if (!newTimeline.p()) {
                        val timelines = Arrays.asList(*(newTimeline as Q3.j0_2).h)
                        // The timeline array must match player.w in size, which Lc.H_2.x checks
                        // before each entry of w gets the timeline at its index.
                        Lc.H_2.x(timelines.size == player.w.size)
                        for (index in timelines.indices) {
                            (player.w[index] as Q3.A_2).b = timelines[index]
                        }
                    }
                    var windowIndex = -1
                    var positionMs = -9223372036854775807L
                    var positionDiscontinuity = true
                    if (player.w0) {
                        val bothEmpty = (update.f as Q3.e0_2).a.p() && player.b1.a.p()
                        val samePeriod = (update.f as Q3.e0_2).b.equals(player.b1.b)
                        val samePosition = (update.f as Q3.e0_2).d == player.b1.s
                        // No discontinuity is reported when both timelines' p() is true, or when
                        // the period id and the position both match the current ones.
                        if (bothEmpty || samePeriod && samePosition) {
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            windowIndex = player.q0()
                            // Worked case: with info.d at 1000 and period.e at 500 after
                            // newTimeline.g fills the period, positionMs is 1500; when
                            // newTimeline.p() is true or b() is true, info.d is used unchanged.
                            if (!newTimeline.p() && !(update.f as Q3.e0_2).b.b()) {
                                val info = update.f as Q3.e0_2
                                val periodId = info.b
                                val requestedPositionMs = info.d
                                val periodUid = periodId.a
                                val period = player.o
                                newTimeline.g(periodUid, period)
                                positionMs = requestedPositionMs + period.e
                            } else {
                                positionMs = (update.f as Q3.e0_2).d
                            }
                        }
                    } else {
                        windowIndex = -1
                        positionMs = -9223372036854775807L
                        positionDiscontinuity = false
                    }
                    // w0 is cleared before W0 is called, so the next update reports a
                    // discontinuity only if it sets w0 again.
                    player.w0 = false
                    player.W0(update.f as Q3.e0_2, 1, positionDiscontinuity, player.v0, positionMs, windowIndex, false)
                }
            }
            27 -> deliverMessage()
            28 -> (target as Q5.k_2).c.accept(argument as N5.i_2)
            else -> {
                // The thread priority and the optional StrictMode policy are applied to the thread
                // running this task before the argument runs, and they stay in effect on that
                // thread after it returns.
                val threadFactory = target as Qa.a_2
                Process.setThreadPriority(threadFactory.c)
                val policy = threadFactory.d
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                (argument as Runnable).run()
            }
        }
    }
}
