package app.bridge3

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui2.JistActionEvent
import app.ui2.JistNode
import app.ui2.JistTemplate
import app.ui2.ThemeResolver
import io.customer.messaginginapp.inbox.jist.JistInboxMessage
import kotlinx.serialization.json.JsonObject

/**
 * One row of the inbox sheet: the message drawn from its type's template of version "1" ([templates] by
 * type) in the branding's [theme], with its time relative to now, then a divider in [dividerColor]. Once
 * composed the row is reported shown; the template's actions are reported with their message.
 */
@Composable
fun InboxMessageRow(
    message: JistInboxMessage,
    onShown: (JistInboxMessage) -> Unit,
    templates: Map<String, Any?>,
    theme: JsonObject,
    onAction: (JistInboxMessage, JistActionEvent) -> Unit,
    dividerColor: Long,
) {
    val template = (templates[message.type] as? List<*>)?.filterIsInstance<JistTemplate>()?.firstOrNull { it.version == "1" } ?: return
    LaunchedEffect(message.queueId) { onShown(message) }
    val dark = isSystemInDarkTheme()
    val resolver = remember(theme, dark) { ThemeResolver(theme, dark) }
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        JistNode(template.root, message.properties, resolver, null, { onAction(message, it) }, Modifier, emptyMap(), 0)
        BasicText(RelativeDateFormatter(message.sentAt.toInstant().toString(), "sentAt"))
    }
    Box(Modifier.fillMaxWidth().height(1.dp).background(Color(dividerColor.toULong())))
}
