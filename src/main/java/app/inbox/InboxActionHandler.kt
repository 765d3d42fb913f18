/*
 * Turns a tapped template action into an effect in three steps. First the event's data (its
 * behavior, then its action or url) resolves to an InboxAction. Then that action and the host
 * listener's answer resolve to a navigation result. Last, that result opens a browser, launches a
 * deep link or closes the sheet. The controller holds the shared state: its set of (queueId, name,
 * url) triples keeps click tracking to one call per triple, and its dismissMessage is given the
 * visibility read at the start.
 */
package app.inbox

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.bridge3.OpenDeeplink
import app.bridge3.VisualInboxUiState
import app.ui2.JistActionEvent
import inbox.ActivityLauncher
import inbox.DismissAction
import inbox.InboxAction
import inbox.NavigationResult
import inbox.OpenDeeplinkAction
import inbox.OpenInBrowser
import inbox.OpenUrlAction
import inbox.PerformAction
import inbox.UnresolvedAction
import io.customer.messaginginapp.inbox.data.InboxVisibility
import io.customer.messaginginapp.inbox.jist.JistInboxMessage
import java.util.Locale
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import unnamed.InboxController
import unnamed.SDKComponent
import util.JsonFields

/**
 * An action event of an inbox message's template: dismiss, open a url or deep link, or the app's own
 * action, with its click tracked once. Moved out of the merged InboxMessageAction (its kind 1, with
 * its lines; the other kinds are Compose restart lambdas): the store is the inbox's InboxController,
 * uiState the sheet's state, context what opens links, onClose closes the sheet.
 */
class InboxActionHandler(
    val controller: InboxController,
    val uiState: VisualInboxUiState,
    val context: Context,
    val onClose: (() -> Unit)?,
) : (JistInboxMessage, JistActionEvent) -> Unit {
    /**
     * Visibility is read once here, so dismissal, click tracking and the listener's lookup all use
     * the same snapshot.
     */
    override fun invoke(message: JistInboxMessage, event: JistActionEvent) {
        val inboxVisibility = uiState.visibility
        val eventData = event.data
        // Data that is not a JSON object leaves behavior and url null, so such an event can
        // resolve only through its name: "dismiss" dismisses, and anything else becomes an
        // unresolved action with no url.
        val dataJson = (eventData as? JsonObject)
        val behavior = dataJson?.let { JsonFields.stringOrNull("behavior", it) }
        val lowerBehavior = behavior?.lowercase(Locale.ROOT)
        // "action" wins over "url". A blank value counts as no url in nonBlankUrl, while the raw
        // actionUrl is still what gets compared with "#dismiss".
        val actionUrl = dataJson?.let { fields -> JsonFields.stringOrNull("action", fields) ?: JsonFields.stringOrNull("url", fields) }
        val nonBlankUrl = actionUrl?.takeIf { s -> !s.isBlank() }
        val isDismissBehavior = lowerBehavior == "dismiss"
        val eventNameIsDismiss = event.name == "dismiss"
        val actionIsDismissToken = actionUrl == "#dismiss"
        val action: InboxAction
        // The three dismiss signals are checked before behavior, so behavior "openUrl" with action
        // "#dismiss" still dismisses.
        if (isDismissBehavior || eventNameIsDismiss || actionIsDismissToken) {
            action = DismissAction
        } else {
            // Behavior matches case-insensitively, so "OpenURL" lowers to "openurl". Opening a url
            // or a deep link needs a non-blank url and otherwise becomes unresolved with no url;
            // performAction keeps its url even when it is null.
            when (lowerBehavior) {
                "openurl" -> {
                    if (nonBlankUrl != null) {
                        action = OpenUrlAction(nonBlankUrl)
                    } else {
                        action = UnresolvedAction(null)
                    }
                }
                "opendeeplink" -> {
                    if (nonBlankUrl != null) {
                        action = OpenDeeplinkAction(nonBlankUrl)
                    } else {
                        action = UnresolvedAction(null)
                    }
                }
                "performaction" -> {
                    action = PerformAction(nonBlankUrl)
                }
                else -> {
                    action = UnresolvedAction(nonBlankUrl)
                }
            }
        }

        val isDismiss = action is DismissAction
        // A dismiss is neither tracked as a click nor reported to the listener, and it navigates
        // nowhere.
        val navigation = if (isDismiss) {
            controller.dismissMessage(inboxVisibility, message.queueId)
            NavigationResult.NONE
        } else {
            val dataObject = eventData as? JsonObject
            val dismissElement = dataObject?.get("dismiss")
            val dismissPrimitive = dismissElement as? JsonPrimitive
            // The message is also dismissed when the event data carries dismiss=true.
            val dismissAfter = dismissPrimitive != null &&
                (dismissPrimitive.booleanOrNull == true ||
                    dismissPrimitive.isString && dismissPrimitive.content == "true")
            // A "name" field in the data overrides the event's own name for both tracking and the
            // listener.
            val actionName = (eventData as? JsonObject)?.let { JsonFields.stringOrNull("name", it) } ?: event.name
            var url = action.url
            val visible = inboxVisibility as? InboxVisibility.Visible
            if (visible != null) {
                val clicked = visible.messages.firstOrNull { it.queueId == message.queueId }
                // add returns false for a triple that is already in the set, so repeated taps of
                // the same action with the same url are tracked once. Only a message still listed
                // as visible is tracked.
                if (clicked != null && controller.trackedMessageIds.add(Triple(message.queueId, actionName, url))) {
                    controller.inbox.trackMessageClicked(clicked, actionName, url)
                }
            }
            // Tracking above received the null url; the listener gets "" in its place.
            if (url == null) {
                url = ""
            }
            val listener = controller.listenerProvider.invoke()
            val logger = controller.logger
            // True from the listener means the host handled the action. A listener that is
            // missing, throws, or cannot find the message among the visible ones counts as not
            // handled.
            val messageActionTaken = if (listener != null) {
                val listed = (inboxVisibility as? InboxVisibility.Visible)?.messages
                    ?.firstOrNull { it.queueId == message.queueId }
                if (listed != null) {
                    try {
                        listener.messageActionTaken(listed, actionName, url)
                    } catch (e: Exception) {
                        logger.logError("[CIO-Inbox] inbox event listener threw: " + e.message)
                        false
                    }
                } else {
                    false
                }
            } else {
                false
            }
            // When the host handled it, a url or deep link action only closes the sheet, and any
            // other action leaves the sheet open.
            val result = if (messageActionTaken) {
                if (action is OpenUrlAction || action is OpenDeeplinkAction) {
                    NavigationResult.CLOSE
                } else {
                    NavigationResult.NONE
                }
            } else {
                // When the host did not handle it, the SDK opens urls and deep links itself; a
                // performAction or an unresolved action is only logged.
                when (action) {
                    is OpenUrlAction -> OpenInBrowser(action.url)
                    is OpenDeeplinkAction -> OpenDeeplink(action.url)
                    is PerformAction -> {
                        logger.logDebug(
                            "[CIO-Inbox] performAction '$actionName' on ${message.queueId} not handled by host; no navigation"
                        )
                        NavigationResult.NONE
                    }
                    is UnresolvedAction -> {
                        val behaviorValue = (eventData as? JsonObject)?.let { JsonFields.stringOrNull("behavior", it) }
                        val rawValue = (eventData as? JsonObject)?.let { fields ->
                            JsonFields.stringOrNull("action", fields) ?: JsonFields.stringOrNull("url", fields)
                        }
                        logger.logDebug(
                            "[CIO-Inbox] action '$actionName' (behavior=$behaviorValue, value=$rawValue) on ${message.queueId}: no resolvable value/behavior, no-op"
                        )
                        NavigationResult.NONE
                    }
                    is DismissAction -> NavigationResult.NONE
                }
            }
            // A dismiss=true flag takes effect after the navigation result is chosen but before
            // that navigation runs.
            if (dismissAfter) {
                controller.dismissMessage(inboxVisibility, message.queueId)
            }
            result
        }

        when (navigation) {
            is OpenInBrowser -> {
                val url = navigation.url
                var opened = true
                // The sheet closes only when startActivity did not throw, for example when no
                // browser handles the url.
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } catch (e: Exception) {
                    SDKComponent.logger.logError("[CIO-Inbox] failed to open url '$url' in browser: ${e.message}")
                    opened = false
                }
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
                // The same app's activity is tried first; if none resolves, any app that handles
                // the link is tried. Whether the sheet closes follows ActivityLauncher.start's
                // result, and when neither intent resolves the sheet stays open.
                if (intent.resolveActivity(packageManager) != null) {
                    launched = ActivityLauncher.start(context, intent, url)
                } else {
                    val fallbackIntent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    if (fallbackIntent.resolveActivity(packageManager) != null) {
                        launched = ActivityLauncher.start(context, fallbackIntent, url)
                    } else {
                        SDKComponent.logger.logWarning("[CIO-Inbox] no activity found to handle deeplink '$url'")
                    }
                }
                if (launched && onClose != null) {
                    onClose.invoke()
                }
            }
            // Reached only when the host listener handled a url or deep link action.
            NavigationResult.CLOSE -> {
                onClose?.invoke()
            }
            NavigationResult.NONE -> {
            }
        }
    }
}
