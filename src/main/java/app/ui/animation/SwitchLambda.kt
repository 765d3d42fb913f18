/*
 * Single-argument function object whose behaviour is chosen by super_id, fixed at construction.
 * captured_0 is its only captured value and each branch casts it, and p1, to whatever type that
 * branch needs. The branches cover graphics-layer property copying, tree traversal, screen
 * tracking, diagnostic map filling, inset rulers and drawing. Branch 5 builds further id-5
 * instances of this class to recurse.
 */
package app.ui.animation

import C0.B0_2
import C0.F0_2
import Wc.K6_2
import Wc.L6
import Wc.h2_2
import Y1.A0_2
import Y1.C0_2
import Y1.z0_2
import android.app.Activity
import android.content.pm.PackageItemInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.semantics.SemanticsNode
import com.google.common.util.concurrent.ListenableFuture
import com.segment.analytics.kotlin.core.ScreenEvent
import java.util.concurrent.atomic.AtomicBoolean
import k1.d1_2
import kotlin.jvm.internal.Lambda

/**
 * Ids 0 to 28 select named branches, and any other id falls through to the drawing branch. A
 * captured_0 of the wrong type fails with a cast error only when the lambda is invoked, not when
 * it is built.
 */
class SwitchLambda(
    val super_id: Int,
    val captured_0: Any?,
) : Lambda<Any?>(1), (Any?) -> Any?
{
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any?
    {
        when (super_id)
        {
            // Equality predicate against the captured value: captured 3 and p1 3 give true.
            0 -> return p1 == captured_0
            1 ->
            {
                // clamp each channel of the vector before building the color
                val vector = p1 as C0.r_2
                // For example, b=1.2, c=-0.8, d=0.3 and a=1.5 become 1.0, -0.5, 0.3 and 1.0.
                // H1.C_2.b then builds the color with I1.d_2.x, and H1.u_2.a combines it with
                // captured_0.
                val lightness = vector.b.coerceIn(0.0F, 1.0F)
                val aAxis = vector.c.coerceIn(-0.5F, 0.5F)
                val bAxis = vector.d.coerceIn(-0.5F, 0.5F)
                val alpha = vector.a.coerceIn(0.0F, 1.0F)
                val color = H1.u_2.a(
                    H1.C_2.b(lightness, aAxis, bAxis, alpha, I1.d_2.x),
                    captured_0 as I1.c_2
                )
                return H1.u_2(color)
            }

            // d.value is read when the lambda is called, not when it was captured.
            2 -> return p1 != (captured_0 as F0_2).d.value
            3 ->
            {
                val scope = p1 as H1.D_2
                // Alpha is read from j.value on every call, so later changes to that state reach
                // the layer.
                val alpha = ((captured_0 as B0_2).j.value as Number).toFloat()
                (scope as H1.Q_2).b(alpha)
                return Unit
            }

            4 ->
            {
                (captured_0 as ListenableFuture<*>).cancel(false)
                return Unit
            }

            5 ->
            {
                val node = p1 as D1.g_2
                val result: TraverseDescendantsAction
                // A node whose a_3.n is false has its whole subtree skipped. Otherwise the pending
                // child in w, if any, is checked by a fresh id-5 visitor, and its descendants are
                // walked by a2.l_2.A only if that check says to continue. w and o are then cleared
                // so the child is not visited again.
                if (!node.a_3.n)
                {
                    result = TraverseDescendantsAction.SkipSubtreeAndContinueTraversal
                } else
                {
                    val child = node.w
                    if (child != null)
                    {
                        val visitor = SwitchLambda(5, captured_0 as V8.i_2)
                        if (visitor.invoke(child) == TraverseDescendantsAction.ContinueTraversal)
                        {
                            a2.l_2.A(child, visitor)
                        }
                    }
                    node.w = null
                    node.o = null
                    result = TraverseDescendantsAction.ContinueTraversal
                }
                return result
            }

            6 ->
            {
                val graphicsLayerScope = p1 as H1.D_2
                val shadowElement = captured_0 as E1.m_2
                val f: Float = shadowElement.a
                val layerScope = graphicsLayerScope as H1.Q_2
                // Only the first shadow value is scaled by density: a=4 with density 2.5 gives 10.
                // Values b through e pass through unchanged.
                layerScope.i(layerScope.getDensity() * f)
                layerScope.j(shadowElement.b)
                layerScope.e(shadowElement.c)
                layerScope.c(shadowElement.d)
                layerScope.k(shadowElement.e)
                return Unit
            }

            7 ->
            {
                val graphicsLayerScope = p1 as H1.D_2
                val params = captured_0 as H1.V_2
                val scope = graphicsLayerScope as H1.Q_2
                scope.f(params.o)
                scope.g(params.w)
                scope.b(params.x)
                scope.i(params.y)
                val z = params.z
                // h, i, m and x are written as fields, so their bits in scope.a (0x400, 0x800,
                // 0x8000, 0x80000) are set by hand, and only when the value actually changes.
                if (scope.h != z)
                {
                    scope.a = scope.a or 0x400
                    scope.h = z
                }
                val f = params.H
                if (scope.i != f)
                {
                    scope.a = scope.a or 0x800
                    scope.i = f
                }
                scope.l(params.L)
                scope.j(params.M)
                scope.e(params.Q)
                scope.c(params.X)
                scope.k(params.Y)
                // m is not taken from params: any non-zero value is reset to 0 and flagged.
                if (scope.m != 0)
                {
                    scope.a = scope.a or 0x8000
                    scope.m = 0
                }
                val h = params.Z
                if (scope.x != h)
                {
                    scope.a = scope.a or 0x80000
                    scope.x = h
                }
                return Unit
            }

            8 ->
            {
                val plugin = p1 as Mc.j_2
                // Only Ud.b_2 plugins react; any other plugin passes through and the lambda
                // returns Unit.
                if (plugin is Ud.b_2)
                {
                    val activity = captured_0 as Activity
                    val packageManager = activity.packageManager
                    try
                    {
                        // A Ce.a_2 names itself. Otherwise the manifest label is fetched with
                        // flags 128, and Og.f_2.k0 of the class simple name is used when that
                        // label is empty.
                        val screenName: String? = if (activity is Ce.a_2)
                        {
                            activity.getScreenName()
                        } else
                        {
                            val activityInfo: PackageItemInfo? = if (packageManager != null)
                            {
                                packageManager.getActivityInfo(activity.componentName, 128)
                            } else
                            {
                                null
                            }
                            var label = (activityInfo?.loadLabel(packageManager)).toString()
                            if (label.length == 0)
                            {
                                label = Og.f_2.k0(activity.javaClass.simpleName)
                            }
                            label
                        }
                        // A null name, or one rejected by cg.s_2.l0, is dropped without being
                        // tracked.
                        if (screenName != null && !cg.s_2.l0(screenName))
                        {
                            val sameScreen: Boolean
                            // plugin.a holds the last screen sent and is read and written under
                            // the plugin's monitor. A name equal to it is not sent again.
                            synchronized(plugin)
                            {
                                sameScreen = plugin.a == screenName
                            }
                            if (!sameScreen)
                            {
                                val result = runCatching {
                                    // A missing SDK instance throws inside runCatching, so it
                                    // takes the same fallback as a failing h call. plugin.a
                                    // changes only after a send returns.
                                    val customerIO = pe.c_2.m
                                        ?: throw IllegalStateException("CustomerIO is not initialized. CustomerIO.initialize() must be called before obtaining SDK instance.")
                                    customerIO.h(screenName, emptyMap())
                                    synchronized(plugin)
                                    {
                                        plugin.a = screenName
                                    }
                                }
                                // fall back to the analytics pipeline when the CustomerIO call failed
                                if (result.exceptionOrNull() != null)
                                {
                                    val analytics = plugin.e()
                                    val properties = Lc.q_2.a
                                    analytics.c(ScreenEvent(screenName, "", properties), null)
                                    synchronized(plugin)
                                    {
                                        plugin.a = screenName
                                    }
                                }
                            }
                        }
                    } catch (notFound: PackageManager.NameNotFoundException)
                    {
                        val message = notFound.message
                        Hg.a_2.s(
                            null,
                            message ?: ("Unable to activity screen NameNotFoundException, " + activity),
                            null,
                            6
                        )
                    } catch (error: Exception)
                    {
                        val message2 = error.message
                        Hg.a_2.s(
                            null, message2 ?: ("Unable to activity screen, " + activity), null, 6
                        )
                    }
                }
                return Unit
            }

            9 ->
            {
                val drawScope = p1 as J1.e_2
                val layer = captured_0 as K1.c_2

                val graphicsLayer = layer.l
                // The scope is recorded into graphicsLayer only when n and w are both set and a
                // layer exists. Otherwise it is drawn directly.
                if (layer.n && layer.w && graphicsLayer != null)
                {
                    val drawContext = drawScope.j0()
                    // The size saved here is restored in finally, so the draw context is put back
                    // even if layer.c throws.
                    val savedSize = drawContext.r()
                    drawContext.p().g()
                    try
                    {
                        ((drawContext.b as B.m_2).b as Ab.b_2).p().h(graphicsLayer)
                        layer.c(drawScope)
                    } finally
                    {
                        A.b_2.x(drawContext, savedSize)
                    }
                } else
                {
                    layer.c(drawScope)
                }
                return Unit
            }

            10 ->
            {
                // Only wraps p1 and the captured array in a new StoreLambda; neither is invoked
                // here.
                return StoreLambda(
                    p1 as Function3<Any?, Any?, Any?, Any?>,
                    captured_0 as Array<Function1<Any?, Any?>>,
                    1
                )
            }

            // Builds an A1.x_2 with id 5 from the captured function and p1, without invoking
            // either.
            11 -> return A1.x_2(5, captured_0 as Function3<Any?, Any?, Any?, Any?>, p1 as Kg.h_2)
            12 ->
            {
                val map = p1 as MutableMap<String, Any?>
                map.put("error", (captured_0 as Throwable).toString())
                map.put("message", "Exception in Analytics Scope")
                return Unit
            }

            13 ->
            {
                val map = p1 as MutableMap<String, Any?>
                map.put("message", "configured")
                val analytics = captured_0 as Lc.j_2
                map.put("apihost", analytics.a.j)
                val configuration = analytics.a
                map.put("cdnhost", configuration.k)
                // For example, e=20, f=30 and three entries in g produce "at:20 int:30 pol:3".
                map.put(
                    "flush",
                    "at:" + configuration.e + " int:" + configuration.f + " pol:" + configuration.g.size
                )
                map.put("config", "seg:" + configuration.i)
                return Unit
            }

            14 ->
            {
                val map = p1 as MutableMap<String, Any?>
                map.put("message", "added")
                val plugin = captured_0 as Mc.j_2
                // A Mc.a_2 with a non-empty c() is labelled a-c(), for example "x-y". Every other
                // plugin, including a Mc.a_2 with an empty c(), uses its type and class.
                if (plugin is Mc.a_2 && plugin.c() != "")
                {
                    map.put(
                        "plugin",
                        "${plugin.a}-${plugin.c()}"
                    )
                } else
                {
                    map.put(
                        "plugin",
                        "${plugin.type}-${plugin.javaClass}"
                    )
                }
                return Unit
            }

            15 ->
            {
                val node = p1 as N1.D_2
                val owner = captured_0 as N1.c_2
                // owner.g receives the node before the optional owner.i callback sees it.
                owner.g(node)
                val callback = owner.i
                if (callback != null)
                {
                    (callback as Function1<N1.D_2, Any?>).invoke(node)
                }
                return Unit
            }

            16 ->
            {
                val exception = p1 as Throwable
                val owner = captured_0 as U1.L_2
                // The stored continuation gets the exception once and is then cleared, so a later
                // call finds null and does nothing.
                val continuation = owner.c
                continuation?.p(exception)
                owner.c = null
                return Unit
            }

            17 ->
            {
                (captured_0 as AtomicBoolean).set(true)
                return Unit
            }

            18 ->
            {
                return (p1 as h2_2).a(
                    captured_0 as Wc.w0_2
                )
            }

            19 ->
            {
                (captured_0 as L6).d(p1 as K6_2)
                return Unit
            }

            20 ->
            {
                val owner = p1 as a2.a_2
                // Owners whose u() is Int.MAX_VALUE are skipped entirely. When a().b is set,
                // owner.D() runs before a().i is read.
                if (owner.u() != Int.MAX_VALUE)
                {
                    if (owner.a().b)
                    {
                        owner.D()
                    }
                    val iterator = owner.a().i.entries.iterator()
                    val lines = captured_0 as a2.z_2
                    while (iterator.hasNext())
                    {
                        val entry = iterator.next()
                        a2.z_2.a(
                            lines,
                            entry.key as Y1.a_2,
                            (entry.value as Number).toInt(),
                            owner.f()
                        )
                    }
                    // walk up from the owner's coordinator to the root one
                    var coordinator: androidx.compose.ui.node.o = owner.f().x!!
                    // Each coordinator's own lines, from lines.b, are added at that coordinator.
                    // The !! calls throw if the parent chain ends before reaching the target
                    // coordinator.
                    while (coordinator != (lines.a as a2.a_2).f())
                    {
                        for (line in lines.b(coordinator).keys as Set<Y1.a_2>)
                        {
                            a2.z_2.a(lines, line, lines.c(coordinator, line), coordinator)
                        }
                        coordinator = coordinator.x!!
                    }
                }
                return Unit
            }

            21 ->
            {
                (captured_0 as l1.e_2).b(p1 as A1.p_2)
                // After passing p1 to the captured l1.e_2, this branch always reports true.
                return true
            }

            22 ->
            {
                val entry = p1 as Map.Entry<*, *>
                val names = captured_0 as Collection<String>
                val view = entry.value as View
                // Keeps an entry only when its view's transition name is among the captured names.
                return names.contains(view.transitionName)
            }

            23 -> return (p1 as F1.H_2).Y0((captured_0 as F1.e_2).a)
            24 ->
            {
                val scope = p1 as a2.C_2
                val owner = captured_0 as b2.l_2
                // Nothing is written unless insetsListener.g.g() is positive.
                if (owner.w.insetsListener.g.g() > 0)
                {
                    scope.a = true
                    val node = scope.d
                    val coordinates = node.v0()
                    // b and c are refreshed from the node's screen position and size only while b
                    // still equals this constant.
                    if (w2.j_2.b(scope.b, 9223372034707292159L))
                    {
                        scope.b = L.i_2.g0(coordinates.localToScreen_MK_Hz9U(0L))
                        scope.c = coordinates.o()
                    }
                    node.s0().r0.b()
                    val packedSize = coordinates.o()
                    val view: AndroidComposeView = owner.w
                    val insets = view.insetsListener.f
                    // Width sits in the high 32 bits and height in the low 32: 0x0000043800000780
                    // gives width 1080 and height 1920.
                    val width = (packedSize shr 32).toInt()
                    val height = (packedSize and 0xffffffffL).toInt()
                    for (type: z0_2 in Y1.B0_2.b)
                    {
                        // Every type must have a state in insets, or !! throws. The c/h and d/i
                        // pairs always apply; f/j and g/k apply only while state.b is true.
                        val state = insets.g(type)!! as C0_2
                        val insetsType = type as A0_2
                        Y1.B0_2.a(scope, insetsType.c, state.h, width, height)
                        if (state.b.value as Boolean)
                        {
                            Y1.B0_2.a(scope, state.f, state.j, width, height)
                            Y1.B0_2.a(scope, state.g, state.k, width, height)
                        }
                        Y1.B0_2.a(scope, insetsType.d, state.i, width, height)
                    }
                    val rects = view.insetsListener.h
                    if (rects.i())
                    {
                        val rulers = view.insetsListener.i
                        val values = rects.a
                        val count = rects.b
                        var index = 0
                        // Each of the first count rects sets the rulers at its own index from
                        // left, top, right and bottom, so rulers must hold at least count entries.
                        while (index < count)
                        {
                            val rectState: d1_2 = values[index] as k1.e0_2
                            val ruler = rulers.get(index) as Y1.p_2
                            val rect = rectState.value as Rect
                            scope.a(ruler.b(), rect.left)
                            scope.a(ruler.d(), rect.top)
                            scope.a(ruler.c(), rect.right)
                            scope.a(ruler.a(), rect.bottom)
                            index = index + 1
                        }
                    }
                }
                return Unit
            }

            // Returns the captured z0.x_2's result for the node's id.
            25 -> return (captured_0 as z0.x_2).a((p1 as SemanticsNode).id)
            26 ->
            {
                return app.runtime.J_2.d(
                    p1 as SemanticsNode,
                    captured_0 as Resources
                )
            }
            27 -> return A2.a_2(
                9,
                captured_0 as b2.s0_2
            )
            28 ->
            {
                // The flag is shared through b2.v0_2.b, so only the call that switches it from
                // false to true sends Unit. Later calls, from any instance, do nothing while it
                // stays true.
                val started = b2.v0_2.b.compareAndSet(false, true)
                if (started)
                {
                    (captured_0 as jg.h_2).m(Unit)
                }
                return Unit
            }

            else ->
            {
                // Any id outside 0 to 28 lands here. It draws through the captured onDraw, if set,
                // with the scope's canvas and its c as a K1.c_2; a null onDraw draws nothing.
                val drawScope = p1 as J1.e_2
                val canvas = drawScope.j0().p()
                val onDraw = (captured_0 as b2.w0_2).d
                if (onDraw != null)
                {
                    onDraw.invoke(canvas, drawScope.j0().c as K1.c_2)
                }
                return Unit
            }
        }
    }
}
