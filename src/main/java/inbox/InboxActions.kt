package inbox

import android.content.Context
import android.content.Intent
import android.util.Log

/** What an inbox message's action event asks for, with its url or deep link when it names one. */
sealed class InboxAction {
    open val url: String? get() = null
}

object DismissAction : InboxAction()

data class OpenUrlAction(override val url: String) : InboxAction()

data class OpenDeeplinkAction(override val url: String) : InboxAction()

data class PerformAction(override val url: String?) : InboxAction()

data class UnresolvedAction(override val url: String?) : InboxAction()

/** After an action: nothing to open, or close the inbox. */
enum class NavigationResult { NONE, CLOSE }

/** After an action: open the url in a browser. */
data class OpenInBrowser(val url: String)

object ActivityLauncher {
    /** Starts the link's screen; false (logged) when it cannot be started. */
    @JvmStatic
    fun start(context: Context, intent: Intent, url: String): Boolean = try {
        context.startActivity(intent)
        true
    } catch (e: Exception) {
        Log.e("[CIO]", "[CIO-Inbox] failed to open deeplink '$url': ${e.message}")
        false
    }
}
