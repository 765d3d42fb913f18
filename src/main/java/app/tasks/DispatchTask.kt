/*
 * Runs one of twenty actions chosen by kind (0 to 19), plus a fallback for any other kind. Each
 * branch casts the three captured values to the types it needs, performs one step and returns that
 * step's result, or Unit, true or null. The secondary constructor fixes kind to 18 and passes only
 * its first three arguments, dropping the marker. Branches share no state with one another; each
 * reads or changes only the objects it was given.
 */
package app.tasks

import android.app.Application
import android.app.TaskStackBuilder
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.compose.material3.SheetValue
import androidx.work.WorkInfo
import androidx.work.impl.WorkDatabase_Impl
import com.uxcam.screenaction.log.Verbose
import io.intercom.android.sdk.AppIdentityInjector
import io.intercom.android.sdk.m5.conversation.states.HeaderMenuItem
import io.intercom.android.sdk.m5.conversation.ui.components.ConversationKebabKt
import io.intercom.android.sdk.m5.push.IntercomNotificationHandler
import io.intercom.android.sdk.m5.push.IntercomPushData
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume

class DispatchTask(val input: Any?, val target: Any?, val extra: Any?, val kind: Int) : () -> Any? {

	constructor(owner: k1.J_2, record: o1.a_2, context: Pg.v_2, marker: k1.W) : this(owner, record, context, 18)

	@Suppress("UNCHECKED_CAST")
	override fun invoke(): Any? {
		when (kind) {
			0 -> {
				val observer = input as A.f0_2
				// The state is read only when the check on e's value passes; otherwise mode stays
				// 0 and state is null.
				val state = if ((observer.e.value as V.D0_2).c()) observer.f.value as V.E0_2 else null
				// Operating mode of the current capture state; 0 when there is none.
				var mode = 0
				if (state != null) {
					mode = state.h
					if (mode == 1) {
						mode = 1
					} else if (mode != 0) {
						if (mode == 0 || mode == 1) {
							Log.e("CXCP", "Custom operating mode $mode conflicts with standard modes")
							throw IllegalArgumentException("kotlin.Unit")
						}
					} else {
						mode = 0
					}
				}
				val value = observer.c.value as Map<*, *>
				val value1 = observer.d.value as Map<*, *>
				val params = extra as A.P_2
				// Arguments are passed in this order: mode, state, a fixed false, params, null and
				// both maps.
				return (target as F.k_2).a(mode, state, false, params, null, value, value1)
			}
			1 -> {
				val node = input as G0.k_2
				val queue = node.H
				// Works through queued requests from the end. A request whose bounds are null or
				// pass the T0 check is taken off with m, and its b continuation is resumed with
				// Unit. The loop stops at the first request that fails the check, or when the
				// queue is empty.
				while (true) {
					val requests = queue.a
					var size = requests.c
					if (size == 0) {
						break
					}
					if (size == 0) {
						throw NoSuchElementException("MutableVector is empty.")
					}
					size--
					val bounds = (requests.a[size] as G0.g_2).a.invoke() as G1.c_2?
					if (if (bounds == null) false else !G0.k_2.T0(node, bounds, 0L, 0L, 3)) {
						break
					}
					val pending = queue.a
					(pending.m(pending.c - 1) as G0.g_2).b.resume(Unit)
				}
				// A set L flag is cleared once z's bounds pass the same T0 check.
				if (node.L) {
					val bounds = node.z.invoke() as G1.c_2?
					if (bounds != null && G0.k_2.T0(node, bounds, 0L, 0L, 3)) {
						node.L = false
					}
				}
				// The offset computed by R0 is stored on the target as e, after the queue has been
				// worked through.
				val offset = G0.k_2.R0(node, extra as G0.d_2, 0L)
				(target as G0.Z1_2).e = offset
				return Unit
			}
			2 -> {
				val value = (input as k1.z_2<*>).value as M0.k_2
				val owner = target as M0.G_2
				val callbacks = C5.D_2(owner.e.f.value as Zf.d_2, value)
				return M0.m_2(owner, value, extra as M0.d_2, callbacks)
			}
			3 -> return InboxMessagesReply(input, target as io.flutter.plugin.common.MethodChannel.Result, extra as unnamed.ChannelHolder).invoke()
			4 -> return InboxChannelCall(input as unnamed.ChannelHolder, target as String, extra).invoke()
			5 -> {
				return Q0.t_2(
					(input as k1.e0_2<*>).value as Tf.g_2,
					(target as k1.e0_2<*>).value as (Any?) -> Unit,
					((extra as () -> Any?).invoke() as Number).toInt()
				)
			}
			6 -> {
				val layoutNode = target as androidx.compose.ui.node.o
				val callback = extra as E1.b_2
				val requester = input as R0.k_2
				val rect = R0.k_2.R0(requester, layoutNode, callback)
				// Null when R0 finds no rectangle for the layout node.
				val result: G1.c_2?
				if (rect != null) {
					val viewNode = requester.o
					if (w2.l_2.a(viewNode.M, G0.l_2.a)) {
						J0.b_2.c("Expected BringIntoViewRequester to not be used before parents are placed.")
					}
					// Flipping both sign bits negates the packed offset.
					result = rect.i(viewNode.V0(rect, viewNode.S0(), 0L) xor -0x7fffffff80000000L)
				} else {
					result = null
				}
				return result
			}
			7 -> {
				val uriHandler = extra as app.runtime.V_2
				val link = (target as k2.e_2).a as k2.n_2
				// Only these two link kinds are handled; any other link is ignored. An m_2 link
				// uses its own listener when it has one, and otherwise is opened as a VIEW intent.
				if (link is k2.m_2) {
					val listener = link.c
					if (listener != null) {
						listener.a(link)
					} else {
						try {
							val url = link.a
							try {
								uriHandler.a.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
							} catch (e: ActivityNotFoundException) {
								// Rewrapping the failure as IllegalArgumentException lets the
								// outer catch absorb it.
								throw IllegalArgumentException(F.v1_2.h('.', "Can't open ", url), e)
							}
						} catch (e: IllegalArgumentException) {
							// A link that cannot be opened is ignored.
						}
					}
				} else if (link is k2.l_2) {
					val listener = link.c
					if (listener != null) {
						listener.a(link)
					}
				}
				return Unit
			}
			8 -> {
				val listener = extra as Ed.c_2
				val uploader = input as Wc.i5
				uploader.g(target as String, listener)
				Verbose.i(Wc.a5_2(5), Verbose.LogTag.SESSION_UPLOAD)
				// The method placeholder is replaced first, so the message becomes "[SUCCESS] File
				// Cancelled: success".
				val message = "[#status#] #method#".replace("#method#", "File Cancelled: success")
					.replace("#status#", "SUCCESS")
				val absolutePath = uploader.i.absolutePath
				// The params carry the uploader's file path and a fixed offline flag of "false".
				val params = HashMap<String, String>()
				params["file_name"] = absolutePath
				params["is_offline"] = "false"
				Wc.w3_2.H(message, params)
				return null
			}
			9 -> {
				val callback = input as ((Xd.a_2) -> Unit)?
				if (callback != null) {
					val button = target as Xd.g_2
					val id = button.a
					callback.invoke(
						Xd.a_2("button", id, (extra as Map<*, *>)[id] as kotlinx.serialization.json.b_2?, button.c)
					)
				}
				return Unit
			}
			10 -> {
				val callback = input as ((Xd.a_2) -> Unit)?
				if (callback != null) {
					val action = target as Xd.d_2
					val id = action.a
					callback.invoke(
						Xd.a_2("action", id, (extra as Map<*, *>)[id] as kotlinx.serialization.json.b_2?, action.b)
					)
				}
				return Unit
			}
			11 -> {
				val updater = input as d6.q_2
				val id = target as UUID
				val workSpecId = id.toString()
				val logger = T5.u_2.d()
				val data = extra as T5.i_2
				val tag = d6.q_2.c
				logger.a(tag, "Updating progress for $id ($data)")
				val database = updater.a
				// c() opens a bracket that k() closes in the finally block. o() is reached only
				// when nothing has thrown.
				database.c()
				try {
					val workSpec: c6.p_2? = database.t().l(workSpecId)
					// A missing spec is an error; the message ties it to work that has already
					// signalled completion.
					if (workSpec == null) {
						throw IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
					}
					// Progress is written only for RUNNING work; work in any other state is logged
					// and skipped.
					if (workSpec.b == WorkInfo.State.RUNNING) {
						val progress = c6.m_2(workSpecId, data)
						val dao = database.s()
						val db = dao.a_3 as WorkDatabase_Impl
						// The DAO's database gets its own nested bracket, again committed with o()
						// only after k(progress) returns.
						db.b()
						db.c()
						try {
							(dao.b as c6.b_2).k(progress)
							db.o()
						} finally {
							db.k()
						}
					} else {
						T5.u_2.d().g(tag, "Ignoring setProgressAsync(...). WorkSpec ($workSpecId) is not in a RUNNING state.")
					}
					database.o()
				} catch (e: Throwable) {
					T5.u_2.d().c(tag, "Error updating Worker progress", e)
					throw e
				} finally {
					database.k()
				}
				return null
			}
			12 -> {
				// The block is launched through z only when the d.d predicate accepts Expanded;
				// true is returned either way.
				if (((input as h1.f4_2).d.d as (SheetValue) -> Boolean).invoke(SheetValue.Expanded)) {
					val block = h1.h3_2(extra as h1.f4_2, null)
					hg.B_2.z(target as hg.z_2, null, null, block, 3)
				}
				return true
			}
			13 -> {
				// packed holds x in its high 32 bits and y in its low 32 bits as raw float bits.
				// Each is scaled by c0 and repacked the same way.
				val packed = h1.o5_2.q(input as h1.o)
				val x = Float.fromBits((packed shr 32).toInt())
				val density = target as w2.c_2
				val scaledX = density.c0(x)
				val scaledY = density.c0(Float.fromBits((packed and 0xffffffffL).toInt()))
				val high = scaledX.toRawBits().toLong()
				// Masking keeps a negative y's sign-extended bits from overwriting the high half
				// where x sits.
				val size = (scaledY.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
				return ((extra as k1.e0_2<*>).value as G1.c_2).a(size)
			}
			14 -> {
				val sheetState = input as app.compose.pipeline.B5_2
				// The block is launched only when b() holds, and the extra flag is then reset to
				// false.
				if (sheetState.b()) {
					val block = i1.x_2(sheetState, null)
					hg.B_2.z(target as hg.z_2, null, null, block, 3)
					(extra as k1.e0_2<Any?>).value = false
				}
				return Unit
			}
			15 -> {
				// Kinds 15 to 17 only recast their values and hand them to a static helper.
				val injector = target as AppIdentityInjector
				val application = extra as Application
				return AppIdentityInjector.c(input as String, injector, application)
			}
			16 -> {
				val item = target as HeaderMenuItem
				val onClick = extra as (Any?) -> Unit
				return ConversationKebabKt.g(input as (Any?) -> Unit, item, onClick)
			}
			17 -> {
				val pushData = target as IntercomPushData.DeepLinkPushData
				val stackBuilder = extra as TaskStackBuilder
				return IntercomNotificationHandler.c(input as Context, pushData, stackBuilder)
			}
			18 -> {
				val record = target as o1.a_2
				val context = extra as Pg.v_2
				val composer = input as k1.J_2
				val tracker = composer.M
				val previousRecord = tracker.b
				// Every field changed for this scope is restored on the way out.
				try {
					tracker.b = record
					val previousContext = composer.G
					val previousOffsets = composer.o_2
					val previousState = composer.v
					composer.o_2 = null
					composer.v = null
					try {
						composer.G = context
						// The innermost layer clears e for the body and restores it first, so
						// restores run in the reverse order of the changes.
						val previousFlag = tracker.e
						try {
							tracker.e = false
							throw NullPointerException()
						} finally {
							tracker.e = previousFlag
						}
					} finally {
						composer.G = previousContext
						composer.o_2 = previousOffsets
						composer.v = previousState
					}
				} finally {
					tracker.b = previousRecord
				}
			}
			19 -> {
				val state = target as n1.j_2
				val anchor = input as n1.b_2?
				if (anchor != null) {
					state.a(state.c(anchor) - state.t)
				}
				val offset = state.t
				var key: Int? = null
				val items: List<*> = Z.g_2.h(state, null, offset, null)
				val keyItem = Gf.p_2.h1(items) as z1.b_2?
				if (keyItem != null) {
					key = keyItem.c
				}
				val provider = extra as o1.K_2
				var extras: List<*> = provider.g(key)
				// With a key and non-empty extras, the first extra is replaced by a copy carrying
				// key, and k1 joins it with the rest. The result joins items before extras,
				// together with provider.z().
				if (key != null && !extras.isEmpty()) {
					val head = Gf.p_2.X0(extras) as z1.b_2
					val tail = Gf.p_2.T0(1, extras)
					extras = Gf.p_2.k1(L.i_2.N(z1.b_2(head.a, head.b, key)), tail)
				}
				return z1.a_2(Gf.p_2.k1(items, extras), provider.z())
			}
			else -> {
				(input as u1.b_2).a()
				val counter: AtomicInteger = (target as pf.F_2).d as u1.a_2
				val expected = (extra as kotlin.jvm.internal.w_2).a
				var current: Int
				// Decrements only while bits 27..30 of the counter still hold the expected value.
				do {
					current = counter.get()
				} while (!counter.compareAndSet(current, if (((current ushr 27) and 0xf) == expected) current - 1 else current))
				return Unit
			}
		}
	}
}
