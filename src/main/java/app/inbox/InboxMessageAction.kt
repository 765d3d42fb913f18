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
 * both contents, kind 1 handles an action event on a message, and any other kind passes the fields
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

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.kind) {
            0 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // The body runs unless the low two bits of changed equal 2; otherwise the whole
                // group is skipped.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    var onEventValue = composer.rememberedValue()
                    val empty = Composer.Empty
                    val state = this.store as e0_2
                    // Remembered slots are read in call order, so this slot must stay ahead of the
                    // onClose slot. Empty appears only on first composition, so the handler is
                    // built once and then reused.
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
                    // A new node is created only while inserting; on recomposition the existing
                    // node is reused.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    p_2.C(a2.g_2.f, composer, measurePolicy)
                    p_2.C(a2.g_2.e, composer, localMap)
                    p_2.C(a2.g_2.g, composer, compositeKeyHash)
                    p_2.z(composer, a2.g_2.h)
                    p_2.C(a2.g_2.d, composer, materializedModifier)
                    (this.visibility as u1.d_2).invoke(composer, 0)
                    // This is the second remembered slot in this group; reordering it against the
                    // first would hand each read the other's value.
                    var onCloseValue = composer.rememberedValue()
                    if (onCloseValue === empty) {
                        onCloseValue = n_2(state, 8)
                        composer.updateRememberedValue(onCloseValue)
                    }
                    val onClose = onCloseValue as () -> Unit
                    (this.queueId as InboxSelectionHolder).Content(onClose, composer, 6)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                // In kind 1, p1 is the message and p2 the event. The store field holds the UI
                // state and callback holds the InboxStore.
                val message = p1 as JistInboxMessage
                val event = p2 as JistActionEvent
                val inboxVisibility = (this.store as VisualInboxUiState).visibility
                val inboxStore = this.callback as InboxStore
                val maybeObj = event.data
                val maybeJson = (maybeObj as? JsonObject)
                val behavior = maybeJson?.let { JsonFields.stringOrNull("behavior", it) }
                // Locale.ROOT keeps the comparison with the lowercase behavior names independent
                // of the device locale.
                val maybeString = behavior?.lowercase(Locale.ROOT)
                val maybeObj2 = event.data
                val maybeJson2 = (maybeObj2 as? JsonObject)
                // "action" wins over "url". A blank value becomes null below, so
                // {"behavior":"OpenUrl","action":" "} yields UnresolvedAction(null).
                val actionUrl = maybeJson2?.let { jd -> JsonFields.stringOrNull("action", jd) ?: JsonFields.stringOrNull("url", jd) }
                val maybeUrl = actionUrl
                val actionUrlNullable = maybeUrl?.takeIf { s -> !s.isBlank() }
                val isDismissBehavior = maybeString == "dismiss"
                val eventNameIsDismiss = event.name == "dismiss"
                val actionIsDismissToken = maybeUrl == "#dismiss"
                val action: InboxAction
                // Any of the three dismiss markers overrides whatever behavior is given.
                if (isDismissBehavior || eventNameIsDismiss || actionIsDismissToken) {
                    action = DismissAction
                } else {
                    when (maybeString?.takeIf { true }) {
                        "openurl" -> {
                            if (actionUrlNullable != null) {
                                action = OpenUrlAction(actionUrlNullable)
                            } else {
                                action = UnresolvedAction(null)
                            }
                        }
                        "opendeeplink" -> {
                            if (actionUrlNullable != null) {
                                action = OpenDeeplinkAction(actionUrlNullable)
                            } else {
                                action = UnresolvedAction(null)
                            }
                        }
                        "performaction" -> {
                            // Unlike openurl and opendeeplink, performaction is kept even when it
                            // has no value.
                            action = PerformAction(actionUrlNullable)
                        }
                        else -> {
                            action = UnresolvedAction(actionUrlNullable)
                        }
                    }
                }

                val isDismiss = action is DismissAction
                // A dismiss only removes the message; it skips click tracking, the host listener
                // and navigation.
                val navigation = if (isDismiss) {
                    inboxStore.dismissMessage(inboxVisibility, message.queueId)
                    NavigationResult.NONE
                } else {
                    val dataObject = maybeObj as? JsonObject
                    val dismissElement = dataObject?.get("dismiss")
                    val dismissPrimitive = dismissElement as? JsonPrimitive
                    // The message is also dismissed when the event data carries dismiss=true.
                    val dismissAfter = dismissPrimitive != null &&
                        (dismissPrimitive.booleanOrNull == true ||
                            dismissPrimitive.isString && dismissPrimitive.content == "true")
                    val actionName = (maybeObj as? JsonObject)?.let { JsonFields.stringOrNull("name", it) } ?: event.name
                    var url = action.url
                    val visible = inboxVisibility as? InboxVisibility.Visible
                    if (visible != null) {
                        val clicked = visible.messages.firstOrNull { it.queueId == message.queueId }
                        // Tracking happens only when add returns true for this (queueId,
                        // actionName, url) triple, and only if the message is still in the visible
                        // list.
                        if (clicked != null && inboxStore.trackedClicks.add(Triple(message.queueId, actionName, url))) {
                            inboxStore.messageTracker.trackMessageClicked(clicked, actionName, url)
                        }
                    }
                    // The listener always receives a non-null url; a missing one is passed as "".
                    if (url == null) {
                        url = ""
                    }
                    val listener = inboxStore.eventListener.invoke()
                    val logger = inboxStore.logger
                    // The host listener may claim the action. A throw, a missing listener, or a
                    // message no longer visible all count as unclaimed, so the default navigation
                    // below applies.
                    val messageActionTaken = if (listener != null) {
                        val listed = (inboxVisibility as? InboxVisibility.Visible)?.messages
                            ?.firstOrNull { it.queueId == message.queueId }
                        if (listed != null) {
                            try {
                                listener.messageActionTaken(listed, actionName, url)
                            } catch (e: Exception) {
                                LogHelpers.logError(logger, "[CIO-Inbox] inbox event listener threw: " + e.message, null, 6)
                                false
                            }
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                    // If the host claimed a url or deeplink action, the inbox only closes.
                    // Unclaimed actions get the default handling.
                    val result = if (messageActionTaken) {
                        if (action is OpenUrlAction || action is OpenDeeplinkAction) {
                            NavigationResult.CLOSE
                        } else {
                            NavigationResult.NONE
                        }
                    } else {
                        when (action) {
                            is OpenUrlAction -> OpenInBrowser(action.url)
                            is OpenDeeplinkAction -> OpenDeeplink(action.url)
                            is PerformAction -> {
                                LogHelpers.logDebug(
                                    logger,
                                    "[CIO-Inbox] performAction '$actionName' on ${message.queueId} not handled by host; no navigation"
                                )
                                NavigationResult.NONE
                            }
                            is UnresolvedAction -> {
                                val behaviorValue = (maybeObj as? JsonObject)?.let { JsonFields.stringOrNull("behavior", it) }
                                val rawValue = (maybeObj as? JsonObject)?.let { jd ->
                                    JsonFields.stringOrNull("action", jd) ?: JsonFields.stringOrNull("url", jd)
                                }
                                val messageQueueId = message.queueId
                                LogHelpers.logDebug(
                                    logger,
                                    "[CIO-Inbox] action '$actionName' (behavior=$behaviorValue, value=$rawValue) on $messageQueueId: no resolvable value/behavior, no-op"
                                )
                                NavigationResult.NONE
                            }
                            is DismissAction -> NavigationResult.NONE
                        }
                    }
                    // The dismiss=true flag is applied after tracking and the listener call, and
                    // regardless of which navigation was chosen.
                    if (dismissAfter) {
                        inboxStore.dismissMessage(inboxVisibility, message.queueId)
                    }
                    result
                }

                // In kind 1, the visibility field holds a Context and queueId holds the optional
                // close callback.
                val context = this.visibility as Context
                val onClose = this.queueId as (() -> Unit)?
                when (navigation) {
                    is OpenInBrowser -> {
                        val url = navigation.url
                        var opened = true
                        try {
                            // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that may not
                            // be an Activity.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            LogHelpers.logError(
                                SdkComponent.instance.logger(),
                                "[CIO-Inbox] failed to open url '$url' in browser: ${e.message}",
                                null,
                                6
                            )
                            opened = false
                        }
                        // The inbox closes only when startActivity did not throw.
                        if (opened && onClose != null) {
                            onClose.invoke()
                        }
                    }
                    is OpenDeeplink -> {
                        val url = navigation.url
                        val uri = Uri.parse(url)
                        val packageManager = context.packageManager
                        // Prefer an activity of this app, then any app that handles the link.
                        val intent = Intent(Intent.ACTION_VIEW, uri).setPackage(context.packageName)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        var launched = false
                        // A null result means no activity in this package handles the link, so the
                        // unrestricted intent is tried instead.
                        if (intent.resolveActivity(packageManager) != null) {
                            launched = ActivityLauncher.start(context, intent, url)
                        } else {
                            val fallbackIntent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            if (fallbackIntent.resolveActivity(packageManager) != null) {
                                launched = ActivityLauncher.start(context, fallbackIntent, url)
                            } else {
                                LogHelpers.logWarning(
                                    SdkComponent.instance.logger(),
                                    "[CIO-Inbox] no activity found to handle deeplink '$url'"
                                )
                            }
                        }
                        // When neither intent resolves, launched stays false and the inbox stays
                        // open.
                        if (launched && onClose != null) {
                            onClose.invoke()
                        }
                    }
                    // CLOSE is produced only when the host claimed a url or deeplink action.
                    NavigationResult.CLOSE -> {
                        onClose?.invoke()
                    }
                    NavigationResult.NONE -> {
                    }
                }
                return Unit
            }
            else -> {
                val composer = p1 as Composer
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
