/*
 * Single callback type whose `invoke` branches on `kind`: kinds 0 through 22 each have their own
 * body, and any other value runs the final branch. Branches cast `target` and, where they use it,
 * the argument to the types they expect, so a mismatched value throws ClassCastException. Branches
 * that end in Unit return Unit; the others return whatever their delegated call returns.
 */
package app.chat.state

import C0.B0_2
import androidx.compose.runtime.Recomposer.State
import app.chat.state.p0_2
import io.customer.messaginginapp.gist.data.model.InboxMessage
import io.customer.messaginginapp.gist.presentation.GistModalActivity
import io.customer.messaginginapp.gist.presentation.engine.EngineWebView
import io.customer.messaginginapp.inbox.NotificationInbox
import io.customer.messaginginapp.inbox.data.InboxRepository
import io.customer.messaginginapp.inbox.data.InboxSelection
import io.customer.messaginginapp.state.InAppMessagingState
import io.customer.messaginginapp.state.ModalMessageState
import io.customer.messaginginapp.type.ColorScheme
import io.customer.messaginginapp.ui.controller.InlineInAppMessageViewController
import io.intercom.android.sdk.blocks.messengercard.CardWebView
import io.intercom.android.sdk.m5.data.IntercomEvent
import java.util.Date
import java.util.concurrent.CancellationException
import k1.G0_2
import k1.O0_2
import k1.U0_2
import kotlinx.serialization.descriptors.SerialDescriptor
import l3.C0_2

/**
 * Single-argument callback shared by many call sites; [kind] selects the body
 * that runs and [target] is the value that body captured.
 */
class SwitchCallback(
    val kind: Int,
    val target: Any?
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // `j.value` is read at each call rather than at creation, so the float handed to
                // the argument's `b` is the state's current value.
                val floatValue = ((target as B0_2).j.value as Number).toFloat()
                (p1 as H1.Q_2).b(floatValue)
                Unit
            }
            1 -> {
                // Kinds 1 to 7 pass the cast target and argument to a static helper and return its
                // result; only kind 5 accepts a null target.
                GistModalActivity.m(target as GistModalActivity, p1 as ModalMessageState?)
            }
            2 -> {
                EngineWebView.a(target as EngineWebView, p1 as ColorScheme?)
            }
            3 -> {
                NotificationInbox.c(target as NotificationInbox, p1 as Set<String>?)
            }
            4 -> {
                InboxRepository.a(target as InboxRepository, p1 as String?)
            }
            5 -> {
                InboxSelection.b(target as Date?, p1 as InboxMessage?)
            }
            6 -> {
                InlineInAppMessageViewController.j(target as InlineInAppMessageViewController, p1 as InAppMessagingState?)
            }
            7 -> {
                CardWebView.a(target as CardWebView, p1 as IntercomEvent?)
            }
            8 -> {
                (target as k1.o).b(p1)
                Unit
            }
            9 -> {
                val this_ = target as G0_2
                val cause = p1 as Throwable?
                val clarifyingCancellation = CancellationException("Recomposer effect job completed")
                // The job's throwable, which may be null, becomes the cause of the
                // CancellationException, so both shutdown paths below carry it.
                clarifyingCancellation.initCause(cause)
                // Under the lock on `c`: with a job in `d`, `u.k` receives ShuttingDown, the
                // exception goes to `d.h`, `r` is cleared and a kind-10 `p0_2` is passed to `d.F`;
                // with no job, the exception is kept in `e` and `u.k` receives ShutDown.
                synchronized(this_.c) {
                    val endJob = this_.d
                    if (endJob != null) {
                        this_.u.k(State.ShuttingDown)
                        endJob.h(clarifyingCancellation)
                        this_.r = null
                        endJob.F(p0_2(10, this_, cause))
                    } else {
                        this_.e = clarifyingCancellation
                        this_.u.k(State.ShutDown)
                    }
                }
                Unit
            }
            10 -> {
                val this_ = target as O0_2
                val channel = this_.f!!
                if (this_.f != channel) {
                    k1.s0_2.b("Requested a SingleSubscriptionSnapshotFlowManager to manage multiple subscriptions")
                }
                val workingWatchSet = this_.e
                val workingSoleWatchedObject = this_.c
                // The first object is kept alone in `c`; the second makes a new `z0.J_2`, passes
                // it the first and then the second through `d`, stores it in `e` and clears `c`;
                // later objects go to `e.d`. E.g. A, B, C gives c = A, then e fed A and B with c =
                // null, then C fed to e. `c` must stay null while `e` is set.
                if (workingWatchSet == null) {
                    if (workingSoleWatchedObject == null) {
                        this_.c = p1
                    } else {
                        val mutableWatchSet = z0.J_2()
                        mutableWatchSet.d(workingSoleWatchedObject)
                        mutableWatchSet.d(p1)
                        this_.e = mutableWatchSet
                        this_.c = null
                    }
                } else {
                    if (workingSoleWatchedObject != null) {
                        k1.s0_2.b("workingSoleWatchedObject must be null when workingWatchSet is non-null")
                    }
                    workingWatchSet.d(p1)
                }
                Unit
            }
            // Kind 11 ignores the argument and returns the target's `m`.
            11 -> {
                (target as P.z_2).m
            }
            12 -> {
                val it = p1 as Throwable?
                val this_ = target as l3.P_2
                // A non-null throwable is wrapped in `l3.b0_2` and handed to `h.v`; the close
                // check below runs whether or not there was one.
                if (it != null) {
                    this_.h.v(l3.b0_2(it))
                }
                if (this_.j.a()) {
                    (this_.j.value as C0_2).close()
                }
                Unit
            }
            13 -> {
                (target as l6.g_2).k = true
                Unit
            }
            14 -> {
                // Kind 14 ignores the argument; the target receives the result of `Z.g_2.e(null)`.
                val value = Z.g_2.e(null)
                (target as n1.g_2).a(value)
            }
            15 -> {
                val outcome = p1 as o2.p_2
                // Copies the argument with its first field replaced by null and the other four
                // kept, then returns the `a` of what the target gives back.
                val newState = o2.p_2(null, outcome.b, outcome.c, outcome.d, outcome.e)
                (target as o2.e_2).a(newState).a
            }
            // Kinds 16 and 18 only set the builder's `b` to `Gf.x_2.a`.
            16 -> {
                (p1 as tg.a_2).b = Gf.x_2.a
                Unit
            }
            17 -> {
                val builder = p1 as tg.a_2
                // Passes "type" with `vg.h0_2.b`, then "value" with the result of `q0.m`, whose
                // name wraps `polymorphic.a.d()` (a result of "Shape" gives
                // "kotlinx.serialization.Polymorphic<Shape>") and whose SerialDescriptor array is
                // empty, and finally sets `b` as kinds 16 and 18 do.
                tg.a_2.a(builder, "type", vg.h0_2.b)
                val polymorphic = target as rg.d_2
                tg.a_2.a(
                    builder,
                    "value",
                    com.google.android.gms.internal.play_billing.q0.m(
                        "kotlinx.serialization.Polymorphic<" + polymorphic.a.d() + ">",
                        tg.h_2.d,
                        arrayOf<SerialDescriptor>()
                    )
                )
                builder.b = Gf.x_2.a
                Unit
            }
            18 -> {
                (p1 as tg.a_2).b = Gf.x_2.a
                Unit
            }
            19 -> {
                val builder = p1 as tg.a_2
                val triple = target as vg.i0_2
                // The names "first", "second" and "third" are passed in that order with the
                // descriptors of `a`, `b` and `c`.
                tg.a_2.a(builder, "first", triple.a.descriptor)
                tg.a_2.a(builder, "second", triple.b.descriptor)
                tg.a_2.a(builder, "third", triple.c.descriptor)
                Unit
            }
            20 -> {
                // `require` throws IllegalArgumentException unless the argument is a `y1.n_2`,
                // which also rejects null. A null `value` leaves `t` null; otherwise `t` is the
                // target's `c` of that value. The branch returns a new `k1.n0_2` built from `t`
                // and the argument's `b()`.
                val thisInitial = p1 as k1.e0_2?
                require(thisInitial is y1.n_2)
                var t: Any? = null
                if (thisInitial.value != null) {
                    val value = thisInitial.value!!
                    t = (target as x1.j_2).c(value)
                }
                val policy: U0_2 = thisInitial.b()
                k1.n0_2(t, policy)
            }
            21 -> {
                // Returns true when the target has no `c`; otherwise returns the result of `c.a`
                // on the argument.
                val descriptor = (target as x1.d_2).c
                if (descriptor != null) {
                    descriptor.a(p1)
                } else {
                    true
                }
            }
            22 -> {
                val node = p1 as kotlinx.serialization.json.b_2
                val outer = target as xg.o
                val tag = Gf.p_2.g1(outer.a)
                // `tag as String` throws if `Gf.p_2.g1` returned null or a value that is not a
                // String.
                outer.M(tag as String, node)
                Unit
            }
            else -> {
                val this_ = target as y1.u_2
                // Every kind above 22 or below 0 lands here. Under the lock on `g`, `i` and its
                // `b` must be non-null. A `z0.D_2` is created and passed to `f.m` only while
                // `element.c` is null, so later calls reuse the stored one when they call
                // `element.b`.
                synchronized(this_.g) {
                    val element = this_.i!!
                    val snapshot = element.b!!
                    val invocation = element.d
                    var movableHandle = element.c
                    if (movableHandle == null) {
                        movableHandle = z0.D_2()
                        element.c = movableHandle
                        element.f.m(snapshot, movableHandle)
                    }
                    element.b(p1, invocation, snapshot, movableHandle)
                }
                Unit
            }
        }
    }
}
