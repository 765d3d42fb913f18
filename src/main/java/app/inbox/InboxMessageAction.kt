/*
 * InboxMessageAction is one two-argument callable whose meaning depends on kind: kinds 0 and 2+
 * treat the arguments as a Composer and change flags and return Unit, while kind 1 treats them as
 * a message and an action event and returns the handler's result. For kind 0, two callbacks are
 * remembered from the same state object. A layout node is emitted with its policy, locals and
 * modifier, and the visibility content and the holder's Content run inside it. The secondary
 * constructor lets typed callers reach the A2_2.b path.
 */
package app.inbox

import A1.r_2
import G0.h1_2
import K0.t_2
import M0.n_2
import Y1.x_2
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composer
import app.compose.pipeline.A2_2
import app.compose.pipeline.G5_2
import app.compose.pipeline.W3_2
import app.compose.pipeline.g0_2
import inbox.ActivityLauncher
import inbox.DismissAction
import inbox.InboxAction
import inbox.InboxStore
import inbox.NavigationResult
import app.bridge3.OpenDeeplink
import inbox.OpenDeeplinkAction
import inbox.OpenInBrowser
import inbox.OpenUrlAction
import inbox.PerformAction
import inbox.UnresolvedAction
import app.bridge3.VisualInboxUiState
import io.customer.messaginginapp.inbox.data.InboxVisibility
import io.customer.messaginginapp.inbox.jist.JistInboxMessage
import java.util.Locale
import app.ui2.JistActionEvent
import k1.e0_2
import k1.p_2
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import logging.LogHelpers
import sdk.SdkComponent
import util.JsonFields

/**
 * The kind selects what invoke does and how the four fields are cast. Kind 0 composes a node with
 * both contents, kind 1 hands an action event on a message to InboxActionHandler (its lines moved
 * there), and any other kind passes the fields
 * to A2_2.b.
 */
class InboxMessageAction(
    val callback: Any?,
    val store: Any?,
    val visibility: Any?,
    val queueId: Any?,
    val kind: Int
) : Function2<Any?, Any?, Any?> {
    // Always builds kind 2; the trailing flags are not used.
    constructor(
        callback: g0_2,
        store: W3_2,
        visibility: G5_2,
        queueId: Function2<Composer, Int, Unit>,
        ignoredFlags: Int
    ) : this(callback as Any?, store as Any?, visibility as Any?, queueId as Any?, 2)

    /**
     * Every cast below follows kind, so a caller must pair kind with fields of matching types or
     * the cast throws.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.kind) {
            0 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // Example: changed = 2 gives (2 and 3) == 2, so nothing changed and the group may
                // be skipped; changed = 0 forces execution.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    var onEventValue = composer.rememberedValue()
                    val empty = Composer.Empty
                    val state = this.store as e0_2
                    // rememberedValue returns Composer.Empty only the first time this slot is
                    // read, so h1_2 is built once and reused on recomposition; remember slots are
                    // matched by call order, so this one must stay before the onClose slot.
                    if (onEventValue === empty) {
                        onEventValue = h1_2(state, 6)
                        composer.updateRememberedValue(onEventValue)
                    }
                    val onEvent = onEventValue as (Any?) -> Unit
                    val modifier = x_2.m(this.callback as r_2, onEvent)
                    val measurePolicy = t_2.d(A1.b_2.a, true)
                    val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materializedModifier = A1.a_2.c(modifier, composer)
                    val factory = a2.g_2.b
                    if (composer.applier == null) {
                        p_2.u()
                    }
                    // Emits the layout node, then its content and the holder's own content.
                    composer.startReusableNode()
                    // On first composition the node is created from the factory; on recomposition
                    // the existing node is reused.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // These writes must happen between startReusableNode and endNode so they apply
                    // to the node just created or reused.
                    p_2.C(a2.g_2.f, composer, measurePolicy)
                    p_2.C(a2.g_2.e, composer, localMap)
                    p_2.C(a2.g_2.g, composer, compositeKeyHash)
                    p_2.z(composer, a2.g_2.h)
                    p_2.C(a2.g_2.d, composer, materializedModifier)
                    (this.visibility as u1.d_2).invoke(composer, 0)
                    // Second remember slot, read after the visibility content; it keeps the same
                    // position across recompositions.
                    var onCloseValue = composer.rememberedValue()
                    if (onCloseValue === empty) {
                        onCloseValue = n_2(state, 8)
                        composer.updateRememberedValue(onCloseValue)
                    }
                    val onClose = onCloseValue as () -> Unit
                    (this.queueId as InboxSelectionHolder).Content(onClose, composer, 6)
                    // Closes the node opened by startReusableNode, so the two content calls above
                    // become its children.
                    composer.endNode()
                } else {
                    // Keeps the previously emitted output when execution is not needed.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // A new handler is built on each call from the current fields; queueId may be null
            // here.
            1 -> return InboxActionHandler(this.callback as unnamed.InboxController, this.store as VisualInboxUiState, this.visibility as Context, this.queueId as (() -> Unit)?)(p1 as JistInboxMessage, p2 as JistActionEvent)
            else -> {
                val composer = p1 as Composer
                // The incoming flags are only type-checked; A2_2.b receives the value from
                // p_2.E(1) instead.
                p2 as Int
                val updatedFlags = p_2.E(1)
                A2_2.b(
                    this.callback as g0_2,
                    this.store as W3_2,
                    this.visibility as G5_2,
                    this.queueId as Function2<Composer, Int, Unit>,
                    composer,
                    updatedFlags
                )
                return Unit
            }
        }
    }
}
