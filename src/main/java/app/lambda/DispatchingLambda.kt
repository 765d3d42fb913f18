/*
 * Runs one of many unrelated actions chosen by `kind` against `target`, so a single zero-argument
 * function class can stand in for them all. `invoke` switches on `kind`, casts `target` to the
 * type that branch expects, and returns that branch's result: a Boolean, Unit, a map, a Pair, a
 * Handler or a built object. Kinds 0 through 28 each have their own branch, and any other value
 * falls to the final branch. The secondary constructor fixes `kind` at 18, which runs a wrapped
 * function.
 */
package app.lambda

import A2.M_2
import C0.F0_2
import Wc.D6_2
import Wc.D8_2
import Wc.a3_2
import Wc.d2_2
import Wc.e9_2
import Wc.g3_2
import Wc.g5_2
import Wc.q4_2
import Wc.v2_2
import Y1.s0_2
import android.animation.AnimatorSet
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.inputmethodservice.InputMethodService
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Trace
import androidx.compose.animation.EnterExitState
import androidx.compose.ui.graphics.vector.VectorPainter
import androidx.compose.ui.node.LayoutNode
import app.runtime.G0_2
import app.runtime.n0_2
import app.runtime.r0_2
import com.auth0.android.request.internal.`GsonAdapter$Companion$forMap$1`
import com.mapbox.common.toValue
import com.uxcam.screenaction.log.Verbose
import java.util.HashMap
import java.util.concurrent.TimeUnit
import app.capture3.a0_2
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Zero-argument function whose behaviour is selected by [kind]; [target] is the object it acts on.
 */
class DispatchingLambda(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : Lambda<Any?>(0), () -> Any? {

    // Wraps another function; invoking this runs it and returns Unit.
    constructor(target: () -> Any?) : this(18, target)

    /**
     * Each branch casts `target` without a check, so a `kind` paired with the wrong target type
     * throws ClassCastException. Callers must know which result type their `kind` yields.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val rec = target as M_2
                val inst = M_2.b(rec)
                // The result is true only when `M_2.b` returns an attached instance and the popup
                // content size is non-null. A null or detached instance yields false.
                if (inst != null && inst.isAttached) {
                    rec.getPopupContentSize_bOM6tXw() != null
                } else {
                    false
                }
            }

            1 -> {
                val outerAndRoot = target as F0_2
                val root = outerAndRoot.a
                val hidden = root.A() == EnterExitState.PostExit
                // The result is true only when both `root.A()` and `d.value` equal PostExit.
                hidden && outerAndRoot.d.value == EnterExitState.PostExit
            }

            2 -> {
                val wrapper = target as F1.H_2
                wrapper.T0()
                Unit
            }

            3 -> {
                val impl = target as Lg.b_2
                // The function returned by `impl.a.d()` runs while holding `impl`'s monitor, and
                // its result is returned.
                synchronized(impl) { impl.a.d().invoke() }
            }

            4 -> {
                // The result has two entries, or three when `feature.a` is non-null. A null source
                // leaves no "source" key rather than a null value.
                val map = HashMap<String, Ob.a_2>()
                val feature = target as Mb.b_2
                map["id"] = Ob.a_2("id", feature.c())
                map["type"] = Ob.a_2("type", feature.d())
                val src = feature.a
                if (src != null) {
                    map["source"] = Ob.a_2("source", src)
                }
                map
            }

            5 -> {
                val v3 = Unit
                (target as VectorPainter).i.value = v3
                // The same Unit that was written into the painter's `i` is returned.
                v3
            }

            6 -> {
                val map = HashMap<String, Any?>()
                val src = target as Qb.c_2
                // Both values go through Mapbox's `toValue` conversion before being stored.
                map["id"] = src.e().toValue()
                map["type"] = src.f().toValue()
                map
            }

            7 -> {
                Qc.n_2.c(target as Qc.n_2)
                Unit
            }

            8 -> {
                val inst = target as T1.d_2
                inst.d
            }

            9 -> {
                val inst = target as T1.i_2
                inst.R0()
            }

            10 -> {
                val map = HashMap<String, Ob.a_2>()
                // The cast only checks the target's type. The returned map always holds the single
                // entry type = "geojson".
                target as Tb.c_2
                map["type"] = Ob.a_2("type", "geojson")
                map
            }

            11 -> {
                val outer = target as Ng.a_2
                // A non-null cached `outer.c` is returned as is. Otherwise a new `g3_2` is built
                // around a fresh OkHttp client.
                val current = outer.c as g3_2?
                if (current != null) {
                    current
                } else {
                    outer.b as Wc.J_2
                    // The connect, write and read timeouts are each 30000 ms, which is 30 seconds.
                    val rawHttpClient = OkHttpClient.Builder()
                        .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                        .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                        .readTimeout(30000L, TimeUnit.MILLISECONDS)
                        .build()
                    val wrapper = g5_2(rawHttpClient)
                    g3_2(wrapper)
                }
            }

            12 -> {
                val l = target as v2_2
                // The five fields of `l` are passed in order to a new `D6_2`.
                D6_2(l.a_3, l.b, l.c, l.d, l.e)
            }

            13 -> {
                target as a3_2
                val cfg = Wc.J_2(0)
                d2_2(cfg)
            }

            14 -> {
                val wrapList = target as c6.n_2
                // The wrapper is created only when `D8_2.e` accepts the context; otherwise the
                // result is null.
                if (D8_2.e(wrapList.a_3 as Context)) {
                    try {
                        val created = wrapList.a_3 as Context
                        e9_2(created)
                    } catch (e: Exception) {
                        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                            try {
                                Verbose.Companion.logInternal(
                                    "[DELEGATE] Failed to create WorkManagerWrapper: ${e.message}",
                                    Verbose.LogLevel.WARNING,
                                    Verbose.LogTag.SESSION_UPLOAD,
                                )
                            } catch (inner: Exception) {
                                // A failure inside logging is printed rather than rethrown, so the
                                // branch still returns null.
                                inner.printStackTrace()
                            }
                        }
                        null
                    }
                } else {
                    null
                }
            }

            15 -> {
                val targetThread = target as Thread
                targetThread.getName()
                val threadsArray = JSONArray()
                // The stacks of all live threads are captured once, at the moment of the call, and
                // every later step reads this one snapshot.
                val allThreads = Thread.getAllStackTraces()
                var selectedThreadObj: JSONObject? = null
                var selectedBacktrace = ""
                // Each thread becomes an object with title, state and backtrace keys. A
                // JSONException skips only that thread, leaving it out of `threadsArray`.
                for ((t, stackTraces) in allThreads.entries) {
                    try {
                        val threadObj = JSONObject()
                        threadObj.put("title", t.getName())
                        threadObj.put("state", t.getState())
                        val callsArray = JSONArray()
                        for (stackTraceElement in stackTraces) {
                            callsArray.put(stackTraceElement.toString())
                        }
                        threadObj.put("backtrace", callsArray)
                        // The target thread's object is reused as the selected one. Its top frame
                        // becomes `selectedBacktrace`, which stays "" when the stack is empty.
                        if (t == targetThread) {
                            if (stackTraces.isNotEmpty()) {
                                selectedBacktrace = stackTraces[0].toString()
                            }
                            selectedThreadObj = threadObj
                        }
                        threadsArray.put(threadObj)
                    } catch (jSONException: JSONException) {
                        jSONException.printStackTrace()
                    }
                }
                // When the target thread is absent from the snapshot, its object is built from its
                // own `getStackTrace`. In that case `selectedBacktrace` remains "".
                if (selectedThreadObj == null) {
                    selectedThreadObj = JSONObject()
                    selectedThreadObj.put("title", targetThread.getName())
                    selectedThreadObj.put("state", targetThread.getState())
                    val callsArray = JSONArray()
                    for (o in targetThread.getStackTrace()) {
                        callsArray.put(o.toString())
                    }
                    selectedThreadObj.put("backtrace", callsArray)
                }
                // The first element of the Pair is the target thread's JSON. The second wraps
                // every thread plus the target's top frame.
                Pair(selectedThreadObj, q4_2(threadsArray, selectedBacktrace))
            }

            16 -> {
                val inst = target as Y1.D_2
                // `o()` is called on `inst.c` only when `g.value` is false and `c` is non-null.
                if (!(inst.g.value as Boolean)) {
                    val node = inst.c
                    node?.o()
                }
                Unit
            }

            17 -> {
                val outer = target as s0_2
                val snap = outer.a()
                val owner = snap.a
                val targetParentNode =
                    ((owner.m() as l1.b_2).b as l1.e_2).c
                // Nothing happens when `snap.n` already equals the parent node reached through
                // `owner.m()`.
                if (snap.n != targetParentNode) {
                    val readObserverState = snap.f
                    val vec = readObserverState.c
                    val array = readObserverState.a
                    // The index of the last group scanned is `size - 2`. With fewer than two
                    // longs, `last` is negative and the scan is skipped.
                    val last = array.size - 2
                    // Scan the map's control bytes group by group and flag every occupied slot's entry.
                    if (last >= 0) {
                        var i = 0
                        while (true) {
                            var value = array[i]
                            // A group is skipped only when each of its eight bytes has the top bit
                            // set and the lowest bit clear.
                            if ((value.inv() shl 7 and value and -9187201950435737472L) != -9187201950435737472L) {
                                // For i < last, `(i - last).inv()` is non-negative, so the shift
                                // gives 0 and all 8 bytes are read. At i == last, `(0).inv()` is
                                // -1, so the shift gives 1 and only 7 bytes are read.
                                val bitLastIndex = 8 - (i - last).inv().ushr(31)
                                for (bitIndex in 0 until bitLastIndex) {
                                    // A byte whose top bit is clear flags slot `i * 8 + bitIndex`.
                                    // Shifting by 8 moves the next byte into the low position; for
                                    // example, byte 3 of group 2 is slot 19.
                                    if (value and 255L < 128L) {
                                        (vec[(i shl 3) + bitIndex] as Y1.D_2).d = true
                                    }
                                    value = value shr 8
                                }
                                // A short group appears only at `i == last`, so breaking here ends
                                // the scan after the final group.
                                if (bitLastIndex != 8) {
                                    break
                                }
                            }
                            if (i == last) {
                                break
                            }
                            i++
                        }
                    }
                    // With a parent `h`, `U` runs unless `r0.e` is already set. Without a parent,
                    // `W` runs unless `owner.q()` is true.
                    val ownerParent = owner.h
                    if (ownerParent != null) {
                        if (!owner.r0.e) {
                            LayoutNode.U(owner, false, 7)
                        }
                    } else if (!owner.q()) {
                        LayoutNode.W(owner, false, 7)
                    }
                }
                Unit
            }

            18 -> {
                // The cast is unchecked. The wrapped function's own result is discarded, and Unit
                // is returned.
                val wrapper = target as () -> Any?
                wrapper.invoke()
                Unit
            }

            19 -> {
                val array = target as Array<kg.i_2>
                // The returned array is all nulls and has the same length as the input. The
                // input's elements are never read.
                arrayOfNulls<Y5.c_2>(array.size)
            }

            20 -> {
                val node = target as LayoutNode
                val nodeCoordinator = node.r0
                // The flag is set on `p`, and also on the lookahead delegate `q` when one exists.
                nodeCoordinator.p.l0 = true
                val lookaheadDelegate = nodeCoordinator.q
                if (lookaheadDelegate != null) {
                    lookaheadDelegate.L = true
                }
                Unit
            }

            21 -> {
                val inst = target as ac.k_2
                val delegate = inst.H
                if (delegate != null) {
                    delegate.getCameraState()
                } else {
                    // `throwUninitializedPropertyAccessException` always throws, so the
                    // NullPointerException below is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("mapCameraManagerDelegate")
                    throw NullPointerException()
                }
            }

            22 -> {
                val set = target as AnimatorSet
                // Android requires `AnimatorSet.start` to be called on a thread that has a Looper.
                set.start()
                Unit
            }

            23 -> {
                val holder = target as app.runtime.N_2
                hg.B_2.j(holder.c, null)
                Unit
            }

            24 -> {
                target as app.runtime.O_2
                Unit
            }

            25 -> {
                val holder = target as n0_2
                // When `w2.l_2.a(0L, 0L)` is false, the result is `r0_2` with a packed size of 0.
                val hasSize = w2.l_2.a(0L, 0L)
                val host = holder.a
                if (hasSize) {
                    val context = host.context

                    // This walks the `baseContext` chain and stops at the first Activity,
                    // InputMethodService or Application. It returns null once the chain reaches a
                    // context that is not a ContextWrapper.
                    fun Context.findActivityLike(): Context? {
                        var ctx: Context? = this
                        while (ctx is ContextWrapper) {
                            if (ctx is Activity) return ctx
                            if (ctx is InputMethodService) return ctx
                            if (ctx is Application) return ctx
                            ctx = ctx.baseContext
                        }
                        return null
                    }

                    val maybeActivity = context.findActivityLike()
                    if (maybeActivity != null) {
                        val metricsSource = N5.k_2.b
                        val wrapper = maybeActivity as ContextWrapper
                        val sdk = Build.VERSION.SDK_INT
                        val windowed =
                            (if (sdk >= 34) R5.f_2.c else if (sdk >= 30) R5.d_2.c else R5.c_2.f)
                                .d(wrapper, metricsSource.b).a
                        // For example, bounds of 1080 by 2400 pack as `(1080L shl 32) or 2400L`.
                        val width = windowed.c().width()
                        // Width in the high 32 bits, height in the low 32 bits.
                        val boundsSize = windowed.c().height().toLong() and 4294967295L or
                                (width.toLong() shl 32)
                        val density = Hg.a_2.a(maybeActivity)
                        r0_2(boundsSize, density.n(O2.c_2.d0(boundsSize)))
                    } else {
                        val cfg = context.resources.configuration
                        val density = Hg.a_2.a(context)
                        // Without an activity-like context, the size comes from the
                        // configuration's dp values.
                        val dpSize = K3.g_2.a(cfg.screenWidthDp.toFloat(), cfg.screenHeightDp.toFloat())
                        val resolvedPx = density.u0(dpSize)
                        // `u0` packs two float bit patterns into one Long, with width in the high
                        // half and height in the low half. Each float is truncated to an Int.
                        val width =
                            Float.fromBits((resolvedPx shr 32).toInt()).toInt()
                        val height =
                            Float.fromBits((resolvedPx and 4294967295L).toInt()).toInt()
                        // The pixel size is repacked with width high and height low, and the
                        // original dp size is kept alongside it.
                        r0_2(height.toLong() and 4294967295L or (width.toLong() shl 32), dpSize)
                    }
                } else {
                    val density = Hg.a_2.a(host.context)
                    r0_2(0L, density.n(O2.c_2.d0(0L)))
                }
            }

            26 -> {
                val holder = target as G0_2
                val value = holder.a
                val owner = value.b as v1.c_2
                // Entry runs only while `owner.b` is false. Setting `c` after `a()` makes a second
                // entry report the message before running again.
                if (!owner.b) {
                    if (owner.c) {
                        w1.a_2.a("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?")
                    }
                    owner.a()
                    owner.c = true
                }

                Unit
            }

            27 -> {
                val factory = target as b7.c_2
                val baseUrl = factory.a.e
                val gson = factory.b
                // The anonymous TypeToken and Gson adapter let the request parse its response as a
                // map.
                val typeToken = `GsonAdapter$Companion$forMap$1`()
                val adapter = com.auth0.android.request.internal.c_2(gson, typeToken)
                val resultAdapter = a7.c_2(adapter, 1)
                val request = com.auth0.android.request.internal.k_2(baseUrl, resultAdapter)
                // The request is configured with `factory.a.d.a` before it is returned.
                request.c(factory.a.d.a)
                request
            }

            28 -> {
                val dispatcher = target as j2.c_2
                // `h` is cleared before `a()` runs.
                dispatcher.h = null
                Trace.beginSection("OnPositionedDispatch")
                try {
                    dispatcher.a()
                } finally {
                    Trace.endSection()
                }
                Unit
            }

            else -> {
                val inst = target as a0_2
                // `HandlerThread.getLooper` blocks until the looper is ready and returns null if
                // the thread is not alive.
                val value = inst.e.value as HandlerThread
                Handler(value.looper)
            }
        }
    }
}
