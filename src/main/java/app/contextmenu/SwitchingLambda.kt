/*
 * Bundles many small two-argument callbacks into one class: each instance stores a numeric kind
 * that selects a branch of invoke, plus two captured values that the branch casts back to the
 * types it needs. Most branches are composable bodies that receive a Composer and an Int of flags;
 * the others handle float drag deltas, measuring against constraints, camera transitions, building
 * a text context menu, paging hints and slot removal. The creator must pair each kind with
 * captured values of the expected types, because a mismatched cast throws when invoke runs. The
 * fields are read-only, so any shared state lives in the captured holders that the branches
 * mutate.
 */
package app.contextmenu

import A.I_2
import A.J_2

import G0.L0_2

import K0.A0_2

import M0.y_2

import O0.N_2
import O0.O_2
import O0.P_2
import O0.U_2
import O0.V_2
import O0.r0_2
import O0.r_2

import P0.B_2
import P0.x_2

import Y1.Q_2
import Y1.t0_2

import android.app.RemoteAction
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.textclassifier.TextClassification

import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.LayoutDirection
import androidx.paging.LoadType

import com.mapbox.maps.CameraOptions
import com.mapbox.maps.mapbox_maps.ViewportControllerKt
import com.mapbox.maps.mapbox_maps.pigeons._EasingViewportTransitionOptions
import com.mapbox.maps.mapbox_maps.pigeons._FlyViewportTransitionOptions

import app.bridge3.G_2

import f1.h0_2
import f1.t_2

import app.occlusion.r1_2

import app.compose.pipeline.C1_2
import app.compose.pipeline.g4_2
import app.compose.pipeline.y1_2

import hg.z_2

import k1.I0_2
import k1.d1_2
import k1.p_2
import k1.y0_2

import kotlin.jvm.internal.Ref

/**
 * Function of two arguments whose behaviour is chosen by [kind];
 * [target] and [argument] are the values it was created with.
 */
class SwitchingLambda(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : (Any?, Any?) -> Any? {

    /**
     * Drops its leading Int and forwards the rest, so SwitchingLambda(x, k, t, a) behaves the same
     * as SwitchingLambda(k, t, a).
     */
    constructor(
        unused: Int,
        kind: Int,
        target: Any?,
        argument: Any?
    ) : this(kind, target, argument)

    /**
     * Builds a kind 8 instance, storing contentPadding as target and arrangement as argument,
     * which are the types branch 8 casts them back to.
     */
    constructor(
        contentPadding: A0_2,
        cells: B_2,
        arrangement: K0.h_2
    ) : this(8, contentPadding, arrangement)

    /**
     * The two parameters are simply the first and second arguments, and their types depend on the
     * branch; a kind outside 0 to 23 falls into the else branch, which expects an Int index first.
     */
    override fun invoke(ellipsis: Any?, startSide: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = ellipsis as Composer
                // The cast is kept only as a type check; the value is unused, and anything other
                // than an Int throws here.
                startSide as Int
                val flags = p_2.E(1)
                (target as F0.g_2).a(argument as F0.d_2, composer, flags)
                return Unit
            }
            1 -> {
                val dragAmount = ellipsis as Float
                startSide as Float
                val v = target as Ref.FloatRef
                // The delta is measured from the previously stored value: with previous 10 and
                // dragAmount 14, the call gets 4, and if it returns 3, element becomes 13.
                val previous = v.element
                v.element = (argument as L0_2).a(dragAmount - previous) + previous
                return Unit
            }
            2 -> {
                ellipsis as Unit
                val element = startSide as Jf.i_2
                // Post-increment writes at the current counter and then advances it, so counter 2
                // fills slot 2 and leaves 3; the array must have room for every call or indexing
                // throws.
                val idx = (argument as Ref.IntRef).element++
                (target as Array<Jf.k_2?>)[idx] = element
                return Unit
            }
            3 -> {
                val scope = ellipsis as t0_2
                val constraints = startSide as w2.a_2
                // The item scope carries the incoming constraints so that the kind 4 child created
                // next can hand it to the content lambda.
                val itemScope = K0.B_2(scope, constraints.a)
                val content = SwitchingLambda(4, argument as u1.d_2, itemScope)
                // The child is wrapped in u1.d_2 with a fixed key and passed to scope.r under the
                // Unit key; the resulting list is then measured by target with the same
                // constraints.
                val measurables = scope.r(Unit, u1.d_2(true, -431986394, content))
                return (target as Q_2).measure_3p2s80s(scope, measurables, constraints.a)
            }
            4 -> {
                val composer = ellipsis as Composer
                val flags1 = startSide as Int
                // The first argument is false only when the low two flag bits equal 2: flags 2
                // gives false, flags 3 gives true. When the call says not to execute, the group is
                // skipped.
                if (composer.shouldExecute(flags1 and 3 != 2, flags1 and 1)) {
                    (target as u1.d_2).invoke(argument as K0.B_2, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                val composer = ellipsis as Composer
                val flags1 = startSide as Int
                if (composer.shouldExecute(flags1 and 3 != 2, flags1 and 1)) {
                    val provider = target as O_2
                    val items = provider.b.invoke() as P_2
                    val itemContent = argument as N_2
                    // Reuses the cached index c only while it is in range and still holds the same
                    // key; otherwise it looks the key up again. For example, c = 5 with 4 items
                    // forces a lookup.
                    var newIndex = itemContent.c
                    val itemCount = items.a()
                    val key = itemContent.a
                    if (newIndex >= itemCount || items.b(newIndex) != key) {
                        newIndex = items.d(key)
                        // A lookup result of -1 leaves the old cached index untouched, and the
                        // item is not drawn.
                        if (newIndex != -1) {
                            itemContent.c = newIndex
                        }
                    }
                    // Both outcomes open and close a replace group with distinct keys, so the
                    // group structure changes predictably when an item disappears.
                    if (newIndex != -1) {
                        composer.startReplaceGroup(-1664741271)
                        r_2.f(items, provider.a, newIndex, itemContent.a, composer, 0)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1664505826)
                        composer.endReplaceGroup()
                    }
                    // The remembered effect is rebuilt only when the itemContent instance changes
                    // or nothing has been remembered yet; otherwise the same object is passed on
                    // to p_2.c with the key.
                    val changedInstance = composer.changedInstance(itemContent)
                    var effect = composer.rememberedValue()
                    if (changedInstance || effect === Composer.Empty) {
                        effect = I_2(25, itemContent)
                        composer.updateRememberedValue(effect)
                    }
                    @Suppress("UNCHECKED_CAST")
                    p_2.c(key, effect as (Any?) -> Nothing, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                val scope = ellipsis as t0_2
                val constraints = startSide as w2.a_2
                // Wraps the provider and scope together so that argument can compute the result
                // from that combined scope and the raw constraints value.
                val measureScope = V_2(target as O_2, scope)
                val constraintsValue = constraints.a
                return (argument as U_2).a(measureScope, constraintsValue)
            }
            7 -> {
                val composer = ellipsis as Composer
                val flags1 = startSide as Int
                if (composer.shouldExecute(flags1 and 3 != 2, flags1 and 1)) {
                    (target as u1.d_2).invoke(argument as r0_2, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                val density = ellipsis as w2.c_2
                val constraints = startSide as w2.a_2
                // An Int.MAX_VALUE maximum width means the parent left the width unbounded, and
                // the code reports this with the message below.
                if (w2.a_2.h(constraints.a) == Int.MAX_VALUE) {
                    J0.b_2.a("LazyVerticalStaggeredGrid's width should be bound by parent.")
                }
                // Left-to-right is fixed here for both the padding lookup and the arrangement
                // call.
                val layoutDirection = LayoutDirection.Ltr
                val contentPadding = target as A0_2
                val startPadding = K0.e_2.l(contentPadding, layoutDirection)
                // Sums the two padding values read for Ltr; the total is converted to pixels
                // through density.o0 on the next line.
                val horizontalPadding = K0.e_2.k(contentPadding, layoutDirection) + startPadding
                val gridWidth = w2.a_2.h(constraints.a) - density.o0(horizontalPadding)
                val horizontalArrangement = argument as K0.h_2
                // Spacing is subtracted twice because three columns have two gaps; for example,
                // width 100 with spacing 4 leaves 92, which splits into 30 with remainder 2,
                // giving slots 31, 31 and 30.
                val gridWidthWithoutSpacing = gridWidth - density.o0(horizontalArrangement.getSpacing_D9Ej5fM()) * 2
                val slotWidthWithoutRemainder = gridWidthWithoutSpacing / 3
                val remainder = gridWidthWithoutSpacing % 3
                // three columns; the remainder goes to the first ones
                val columnSlotSizes = IntArray(3)
                for (i10 in 0 until 3) {
                    // When padding and spacing exceed the width, the negative quotient clamps
                    // every slot to 0; for example, -4 gives -1 / 0 columns.
                    columnSlotSizes[i10] = if (slotWidthWithoutRemainder < 0) {
                        0
                    } else {
                        (if (i10 < remainder) 1 else 0) + slotWidthWithoutRemainder
                    }
                }
                val result = IntArray(3)
                // The arrangement fills result from the grid width and the slot sizes, and both
                // arrays are returned together in x_2.
                horizontalArrangement.a(density, gridWidth, columnSlotSizes, LayoutDirection.Ltr, result)
                return x_2(result, columnSlotSizes)
            }
            9 -> {
                val dragAmount = ellipsis as Float
                startSide as Float
                val v = target as Ref.FloatRef
                // Only the part of the drag not yet applied is passed on; with element 0 and
                // dragAmount 25, a return of 20 moves element to 20, and the remaining 5 goes into
                // the next call's delta.
                val deltaAngle = dragAmount - v.element
                val stepsMoved = (argument as y_2).b.a(deltaAngle)
                v.element += stepsMoved
                return Unit
            }
            10 -> {
                val composer = ellipsis as Composer
                val flags1 = startSide as Int
                if (composer.shouldExecute(flags1 and 3 != 2, flags1 and 1)) {
                    val menuState = target as b1.f_2
                    // The value derived from menuState::data is created again only when menuState
                    // changes, but its current value is read on every run.
                    val changed = composer.changed(menuState)
                    var result = composer.rememberedValue()
                    if (changed || result === Composer.Empty) {
                        result = p_2.p(menuState::data)
                        composer.updateRememberedValue(result)
                    }
                    val data = (result as d1_2).value as X0.c_2
                    Z0.m_2.a(argument as X0.g_2, data, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            11 -> {
                val composer = ellipsis as Composer
                startSide as Int
                val flags = p_2.E(1)
                Z0.m_2.a(target as X0.g_2, argument as X0.c_2, composer, flags)
                return Unit
            }
            12 -> {
                val composer = ellipsis as Composer
                startSide as Int
                // Uses a different flag argument from the neighbouring branches, which pass 1.
                val flags = p_2.E(49)
                val delegateDrawable = argument as Drawable
                (target as Z0.r_2).a(delegateDrawable, composer, flags)
                return Unit
            }
            13 -> {
                val composer = ellipsis as Composer
                startSide as Int
                val flags = p_2.E(1)
                s8.a_2.b(target as y1.p_2, argument as List<*>, composer, flags)
                return Unit
            }
            14 -> {
                val composer = ellipsis as Composer
                startSide as Int
                val flags = p_2.E(1)
                val content = argument as u1.d_2
                Bg.m_2.e(target as x1.d_2, content, composer, flags)
                return Unit
            }
            15 -> {
                val options = ellipsis as CameraOptions
                val continuation = startSide as xc.a_2
                // Returns whatever the fly transition call returns and passes the continuation
                // through unchanged; branch 16 does the same with the easing options.
                return ViewportControllerKt.b(
                    target as _FlyViewportTransitionOptions,
                    argument as ac.a_2,
                    options,
                    continuation
                )
            }
            16 -> {
                val options = ellipsis as CameraOptions
                val continuation = startSide as xc.a_2
                return ViewportControllerKt.a(
                    target as _EasingViewportTransitionOptions,
                    argument as ac.a_2,
                    options,
                    continuation
                )
            }
            17 -> {
                val composer = ellipsis as Composer
                startSide as Int
                val flags = p_2.E(1)
                G_2.k(target as A1.r_2, argument as Gf.y_2, composer, flags)
                return Unit
            }
            18 -> {
                val composer = ellipsis as Composer
                startSide as Int
                val flags = p_2.E(1)
                G_2.i(target as A1.o, argument as Gf.y_2, composer, flags)
                return Unit
            }
            19 -> {
                val composer = ellipsis as Composer
                startSide as Int
                val flags = p_2.E(49)
                val content = argument as u1.d_2
                Z.g_2.c(target as A1.r_2, content, composer, flags)
                return Unit
            }
            20 -> {
                val builder = ellipsis as W0.a_2
                val context = startSide as Context
                val state = target as h0_2
                val editable = state.j()
                val annotatedText = state.m()
                var classification: TextClassification? = null
                val text = if (annotatedText != null) annotatedText.b else null
                val selection = state.v
                // The range packs two offsets into one Long, the first in the upper 32 bits and
                // the second in the lower 32 bits; for example, 0x0000000300000007 gives 3 and 7.
                // Each offset is mapped through offsetMapping.m and then packed again.
                val segment = if (selection != null) {
                    val offsetMapping = state.b
                    val range = selection.a
                    val packed = k2.G_2.b(
                        offsetMapping.m((range shr 32).toInt()),
                        offsetMapping.m((range and 0xFFFFFFFFL).toInt())
                    )
                    k2.P_2(packed)
                } else {
                    null
                }
                val classifier = state.i
                // The listener adds the menu items that come from state and argument; it runs on
                // every path, so those items are always present.
                val listener = J_2(state, argument as z_2, context, 15)
                val classifierLocal = f1.v_2.a
                // The classification path needs text, a selection segment and a classifier of type
                // t_2; in any other case, only the listener items and the optional V0 call apply.
                if (text != null && segment != null && classifier != null && classifier is t_2) {
                    val pending = classifier.e
                    // A cached classification is reused only when its range equals the current
                    // segment and its text matches; after the check the pending value is cleared
                    // with g(null).
                    if (pending.f()) {
                        val cached = classifier.g.value as f1.U_2?
                        classification = if (cached != null) {
                            if (k2.P_2.b(segment.a, cached.b) && text == cached.a) {
                                cached.c
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                        pending.g(null)
                    }
                    if (classification == null) {
                        listener.invoke(builder)
                    } else {
                        val empty = classification.actions.isEmpty()
                        val selectionHolder = classifier.h
                        // A non-empty action list adds an item for action 0; otherwise a single
                        // item with -1 is added, and only when an icon or label is present
                        // together with an intent or click listener.
                        if (!empty) {
                            builder.a.a(X0.h_2(selectionHolder, classification, 0))
                        } else if ((classification.icon != null || !TextUtils.isEmpty(classification.label)) &&
                            (classification.intent != null || classification.onClickListener != null)
                        ) {
                            builder.a.a(X0.h_2(selectionHolder, classification, -1))
                        }
                        // The listener items are added after the primary classification item, and
                        // the remaining actions come after them.
                        listener.invoke(builder)
                        val actions: List<RemoteAction> = classification.actions
                        val actionCount = actions.size
                        for (actionIndex in 0 until actionCount) {
                            val remoteAction = actions[actionIndex]
                            // Action 0 already has its item above, so only later actions get one
                            // here, each with its own index.
                            if (actionIndex > 0) {
                                builder.a.a(X0.h_2(selectionHolder, classification, actionIndex))
                            }
                        }
                    }
                    // Runs on both classification paths, which by this point have both text and a
                    // segment.
                    V0.b_2.a(builder, context, editable, text, segment.a)
                } else {
                    listener.invoke(builder)
                    if (text != null && segment != null) {
                        V0.b_2.a(builder, context, editable, text, segment.a)
                    }
                }
                return Unit
            }
            21 -> {
                val prependHint = ellipsis as g5.y_2
                val appendHint = startSide as g5.y_2
                val loadType = target as LoadType
                val hint = argument as r1_2?
                if (loadType == LoadType.PREPEND) {
                    prependHint.a = hint
                    if (hint != null) {
                        prependHint.b.d(hint)
                    }
                } else {
                    appendHint.a = hint
                    if (hint != null) {
                        appendHint.b.d(hint)
                    }
                }
                return Unit
            }
            22 -> {
                val composer = ellipsis as Composer
                startSide as Int
                val flags = p_2.E(1)
                val display = argument as com.google.firebase.messaging.v_2
                (target as y1_2).a(display, composer, flags)
                return Unit
            }
            23 -> {
                val composer = ellipsis as Composer
                startSide as Int
                val flags = p_2.E(1)
                val selectionContainer = argument as g4_2
                (target as C1_2).a(selectionContainer, composer, flags)
                return Unit
            }
            else -> {
                val index = ellipsis as Int
                val second = startSide
                val parent = target as d7.o
                // A k1.g_2 goes to parent.f, a k1.L0_2 is ignored, and the I0_2 and y0_2 cases
                // first pass through p_2.B with the slots and index; other types fall through with
                // no effect.
                if (second is k1.g_2) {
                    (parent.f as l1.e_2).b(second)
                } else if (second !is k1.L0_2) {
                    val slots = argument as n1.j_2
                    if (second is I0_2) {
                        p_2.B(slots, index, second)
                        // After the p_2.B call, an I0_2 goes to parent.k, whereas a y0_2 (below)
                        // has e called on itself.
                        parent.k(second)
                    } else if (second is y0_2) {
                        p_2.B(slots, index, second)
                        second.e()
                    }
                }
                return Unit
            }
        }
    }
}
