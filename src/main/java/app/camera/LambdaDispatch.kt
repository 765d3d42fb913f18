/*
 * Adapts one argument plus two captured values into one of thirty bodies, chosen by kind. Each
 * branch casts the argument and captures to the types it expects, so a kind paired with the wrong
 * values fails with ClassCastException. Completion branches take a nullable Throwable where null
 * means success. Registration branches ignore their argument, mutate the captured owner and return
 * a C0.N_2 built from a branch-specific number and the same pair. Kind 5 builds a kind-8 instance,
 * tying the thread it runs on to later block dispatch.
 */
package app.camera

import B9.G0_2
import C0.B0_2
import C0.D0_2
import C0.E0_2
import C0.F0_2
import C0.H0_2
import C0.y0_2
import F.S1_2
import F.Z0_2
import G0.Z1_2
import G0.l1_2
import G0.o1_2
import K0.W0_2
import K0.v0_2
import android.view.View
import androidx.compose.foundation.gestures.Orientation
import hg.t0_2
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineStart

/**
 * One function object shared by several callbacks: [kind] selects the body,
 * [first] and [second] hold the values it captured.
 */
class LambdaDispatch(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? = when (kind) {
        // Three outcomes: cancellation goes to z on the destination, any other error to i0, and
        // null reads the deferred's value with k and delivers it through V.
        0 -> {
            val error = value as Throwable?
            val deferred = first as hg.E_2
            val destination = second as hg.q_2
            if (error != null) {
                if (error is CancellationException) {
                    (destination as t0_2).z(error)
                } else {
                    (destination as hg.r_2).i0(error)
                }
            } else {
                val result = deferred.k()
                (destination as hg.r_2).V(result)
            }
            Unit
        }
        // Same three-way split as kind 0, mapped onto the completer: c for cancellation, d with
        // the error, b with the value read by J.
        1 -> {
            val error = value as Throwable?
            val completer = first as B2.i_2
            if (error != null) {
                if (error is CancellationException) {
                    completer.c()
                } else {
                    completer.d(error)
                }
            } else {
                completer.b((second as hg.r_2).J())
            }
            Unit
        }
        2 -> {
            // The throwable is cast and then ignored, so this cleanup runs on success and failure
            // alike.
            value as Throwable?
            (first as B.i_2).b.b(second as B.h_2)
            Unit
        }
        3 -> {
            // The argument is only type-checked; the returned C0.N_2 carries number 0 and the same
            // holder and target.
            value as k1.C_2
            val holder = first as C0.M_2
            val registry = holder.a
            val target = second as C0.J_2
            registry.b(target)
            holder.b.setValue(java.lang.Boolean.TRUE)
            C0.N_2(0, holder, target)
        }
        4 -> {
            value as k1.C_2
            // UNDISPATCHED makes the launched block begin in the caller's frame rather than
            // waiting for the dispatcher.
            val start = CoroutineStart.UNDISPATCHED
            val state = second as F0_2
            val block = D0_2(state, null)
            hg.B_2.z(first as hg.z_2, null, start, block, 1)
            E0_2()
        }
        5 -> {
            value as k1.C_2
            // The thread read here is whichever thread runs this branch, and the kind-8 instance
            // keeps it for every later block it receives.
            val thread = Thread.currentThread()
            val scope = second as hg.z_2
            val dispatcher = LambdaDispatch(8, thread, scope)
            val observer = y1.u_2(dispatcher)
            val owner = first as G0_2
            (owner as C0.j0_2).s0(observer)
            A2.a_2(2, owner)
        }
        6 -> {
            value as k1.C_2
            val state = first as F0_2
            val children = state.j
            val child = second as F0_2
            children.add(child)
            C0.N_2(1, state, child)
        }
        7 -> {
            value as k1.C_2
            val state = first as F0_2
            val entry = second as y0_2
            C0.N_2(2, state, entry)
        }
        8 -> {
            val block = value as () -> Unit
            val thread = Thread.currentThread()
            // Run directly on the captured thread, otherwise hand the block to the scope
            if ((first as Thread) === thread) {
                block.invoke()
            } else {
                val task = H0_2(block, null)
                hg.B_2.z(second as hg.z_2, null, null, task, 3)
            }
            Unit
        }
        9 -> {
            value as k1.C_2
            val state = first as F0_2
            val entries = state.i
            val entry = second as B0_2
            entries.add(entry)
            C0.N_2(3, state, entry)
        }
        10 -> {
            value as Throwable?
            ((first as I0.l_2) as I0.m_2).b(second as I0.n_2)
            Unit
        }
        11 -> {
            val scope = (value as J1.c_2) as a2.A_2
            scope.a()
            J1.e_2.h0(scope, first as H1.j_2, second as H1.q_2, 0.0f, null, 60)
            Unit
        }
        12 -> {
            val scope = (value as J1.c_2) as a2.A_2
            scope.a()
            J1.e_2.h0(scope, (first as H1.J_2).a, second as H1.q_2, 0.0f, null, 60)
            Unit
        }
        13 -> {
            // The handler runs before the shared flag is checked, so it is still called after an
            // earlier handler consumed the event. With the flag false and handled true, the flag
            // becomes true and false is returned; every later call also returns false.
            val handled = (value as E0.h0_2).B(first as R1.d_2)
            val consumed = second as Ref.BooleanRef
            // Stop once any handler has consumed the event
            val anyHandled = consumed.element || handled
            consumed.element = anyHandled
            !anyHandled
        }
        14 -> {
            // Same accumulation as kind 13, using E with a different argument type.
            val handled = (value as E0.h0_2).E(first as U1.s_2)
            val consumed = second as Ref.BooleanRef
            val anyHandled = consumed.element || handled
            consumed.element = anyHandled
            !anyHandled
        }
        15 -> {
            value as Throwable?
            ((first as I0.l_2) as I0.m_2).b(second as I0.k_2)
            Unit
        }
        16 -> {
            val waiters = first as List<Any?>
            val owner = second as Z0_2
            val error = value as Throwable?
            if (error != null) {
                val iterator = waiters.iterator()
                while (iterator.hasNext()) {
                    ((iterator.next() as hg.q_2) as hg.r_2).i0(error)
                }
            } else {
                for (waiter in waiters) {
                    ((waiter as hg.q_2) as hg.r_2).V(Unit)
                }
            }
            // Removal happens under the owner's d lock, after resumption and outside that lock.
            synchronized(owner.d) {
                owner.f.removeAll(waiters)
            }
            Unit
        }
        17 -> {
            val host = first as S1_2
            val continuation = second as t0_2
            value as Throwable?
            synchronized(host.k) {
                // The continuation is removed under the host's k lock whether or not an error
                // arrived.
                host.w.remove(continuation)
            }
            Unit
        }
        18 -> {
            value as Throwable?
            (first as G0.a_2).a.l(second as G0.g_2)
            Unit
        }
        19 -> {
            // The scaled value packs two float bit patterns, one in the upper 32 bits and one in
            // the lower.
            val packed = (value as G0.x_2).a
            val node = second as G0.Z_2
            val scaled = G1.b_2.f(1.0f, packed)
            val orientation = node.v0
            G0.V_2.a
            // Take the component of the packed offset along the node's orientation
            val delta = Float.fromBits(
                (if (orientation == Orientation.Vertical) scaled and 0xffffffffL else scaled shr 32).toInt()
            )
            val tracker = (first as i1.t_2).a
            i1.s_2.a(tracker.n as i1.s_2, tracker.o(delta))
            Unit
        }
        20 -> {
            val event = value as G0.x_2
            // A true b flag inverts the direction of the delta.
            val sign = if (event.b) -1.0f else 1.0f
            val orientation = (second as o1_2).d
            val offset = event.a
            val delta = G1.b_2.f(
                sign,
                if (orientation == Orientation.Horizontal) G1.b_2.a(0.0f, 1, offset) else G1.b_2.a(0.0f, 2, offset)
            )
            (first as l1_2).a(1, delta)
            Unit
        }
        21 -> {
            value as Long
            val state = first as Z1_2
            val pending = state.e
            // Zeroing before the callback runs keeps the amount handed over from being counted
            // again on the next frame.
            state.e = 0.0f
            (second as (Any?) -> Any?).invoke(pending)
            Unit
        }
        22 -> {
            val scope = value as Y1.g0_2
            val field = first as K0.t0_2
            val layered = field.x
            val placeable = second as Y1.h0_2
            // The layered flag picks j or f; in both cases the o and w fields are converted
            // through o0 before placement.
            if (layered) {
                Y1.g0_2.j(scope, placeable, scope.o0(field.o), scope.o0(field.w))
            } else {
                scope.f(placeable, scope.o0(field.o), scope.o0(field.w), 0.0f)
            }
            Unit
        }
        23 -> {
            val scope = value as Y1.g0_2
            val field = first as v0_2
            val layered = field.z
            val placeable = second as Y1.h0_2
            // Same placement as kind 22, reading the z flag from a different field type.
            if (layered) {
                Y1.g0_2.j(scope, placeable, scope.o0(field.o), scope.o0(field.w))
            } else {
                scope.f(placeable, scope.o0(field.o), scope.o0(field.w), 0.0f)
            }
            Unit
        }
        24 -> {
            value as k1.C_2
            val holder = first as W0_2
            val view = second as View
            holder.a(view)
            C0.N_2(4, holder, view)
        }
        25 -> {
            val lineIndex = value as Int
            // Produces one pair per span: an item index starting at line.b and constraints from c
            // over the running offset and width. With b equal to 10 and spans of 2 and 1, the
            // pairs are 10 with c(0, 2) and 11 with c(2, 1). An empty span list gives an empty
            // list.
            val line = (first as J4.j_2).D(lineIndex)
            val spans = line.c
            val result = ArrayList<Any?>((spans as List<*>).size)
            val count = (spans as Collection<*>).size
            var itemIndex = line.b
            var offset = 0
            for (index in 0 until count) {
                val span = ((spans as List<*>)[index] as N0.b_2).a.toInt()
                val key: Int = itemIndex
                val constraints = (second as D7.f_2).c(offset, span)
                result.add(Pair(key, w2.a_2(constraints)))
                itemIndex++
                offset += span
            }
            result
        }
        26 -> {
            val lineIndex = value as Int
            val provider = first as D7.f_2
            val spanProvider = provider.e as J4.j_2
            spanProvider.b
            val span = spanProvider.N(lineIndex)
            // The whole line is measured as a single span starting at offset 0.
            val constraints = provider.c(0, span)
            val measurer = second as N0.k_2
            measurer.i0(lineIndex, 0, span, measurer.d, constraints)
        }
        27 -> {
            val outcome = value as Ff.n_2
            val callback = second as Uc.a_2
            val target = first as Nd.b_2
            // The outcome, callback and target are bundled with 3 and handed back to the target
            // through e.
            target.e(E.f_2(outcome, callback, target, 3))
            Unit
        }
        28 -> {
            value as j2.d_2
            val owner = first as O0.d_2
            val pending = owner.o
            // Both references are cleared right after use, so a second invocation neither calls b
            // again nor resumes the same continuation twice.
            if (pending != null) {
                pending.b()
            }
            owner.o = null
            val waiter = second as O0.e_2
            val continuation = waiter.b
            if (continuation != null) {
                continuation.V(Unit)
            }
            waiter.b = null
            Unit
        }
        else -> {
            // Any kind not matched above lands here, negative values included.
            value as k1.C_2
            val owner = first as O0.r0_2
            val entries = owner.c
            val item = second
            // The captured item is passed to the owner's c entries through i, and the result
            // carries number 5.
            entries.i(item)
            C0.N_2(5, owner, item)
        }
    }
}
