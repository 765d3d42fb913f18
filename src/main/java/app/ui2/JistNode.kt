package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Renders one node of a template: a column through [JistRenderer] one level deeper, a text with its
 * {{key}} values filled in, a button (its meta's "label", else its name) and an action (its children,
 * tappable as one) that report a [JistActionEvent] to onAction. A node of an unknown type shows nothing.
 * Colours and sizes come from the theme (component "text" or "button", the node's variant).
 */
@Composable
fun JistNode(
    node: JistNode,
    values: Map<String, Any?>,
    themeResolver: ThemeResolver,
    onEvent: ((String, JsonElement?) -> Unit)?,
    onAction: ((JistActionEvent) -> Unit)?,
    modifier: Modifier,
    assets: Map<String, JsonElement?>,
    level: Int,
) {
    when (node) {
        is JistTemplateSpec -> JistRenderer(
            node, themeResolver, level + 1, modifier,
            values = values, onEvent = onEvent, onAction = onAction, assets = assets,
        )
        is JistText -> BasicText(
            fillValues(node.text, values),
            modifier,
            style = TextStyle(
                color = themeResolver.getColor("text", node.variant, "font", null, Color.Black),
                fontSize = themeResolver.getDimension("text", 14f, node.variant, "font", "size", null).sp,
            ),
        )
        is JistButton -> BasicText(
            (node.meta?.get("label") as? JsonPrimitive)?.contentOrNull ?: node.name,
            modifier
                .clickable(role = Role.Button) { onAction?.invoke(JistActionEvent("button", node.name, fillValues(node.meta, values), node.meta)) }
                .background(themeResolver.getColor("button", node.variant, "background", null, Color(0xFF1565C0)))
                .padding(horizontal = 16.dp, vertical = 8.dp),
            style = TextStyle(color = themeResolver.getColor("button", node.variant, "font", null, Color.White)),
        )
        is JistAction -> Column(modifier.clickable { onAction?.invoke(JistActionEvent("action", node.name, fillValues(node.meta, values), node.meta)) }) {
            node.children.forEach { JistNode(it, values, themeResolver, onEvent, onAction, Modifier, assets, level + 1) }
        }
        else -> Unit
    }
}

private val placeholder = Regex("""\{\{\s*([^}\s]+)\s*\}\}""")

/** An action's data: its meta (behavior, action or url, ...) with the {{key}} values filled into its strings. */
internal fun fillValues(meta: JsonObject?, values: Map<String, Any?>): JsonObject? = meta?.let {
    JsonObject(it.mapValues { (_, value) -> if (value is JsonPrimitive && value.isString) JsonPrimitive(fillValues(value.content, values)) else value })
}

/** A key missing from values leaves nothing in its place. */
internal fun fillValues(text: String, values: Map<String, Any?>): String = placeholder.replace(text) { match ->
    when (val value = values[match.groupValues[1]]) {
        null -> ""
        is JsonPrimitive -> value.contentOrNull ?: ""
        else -> value.toString()
    }
}

/** "center", "bottom" or "spaceBetween"; anything else stacks from the top. Children stand amount dp apart. */
fun resolveVerticalArrangement(arrangement: String?, amount: Float): Arrangement.Vertical = when (arrangement) {
    "center" -> Arrangement.spacedBy(amount.dp, Alignment.CenterVertically)
    "bottom" -> Arrangement.spacedBy(amount.dp, Alignment.Bottom)
    "spaceBetween" -> Arrangement.SpaceBetween
    else -> Arrangement.spacedBy(amount.dp, Alignment.Top)
}

/** "center" or "end"; anything else aligns to the start. */
fun resolveHorizontalAlignment(alignment: String?): Alignment.Horizontal = when (alignment) {
    "center" -> Alignment.CenterHorizontally
    "end" -> Alignment.End
    else -> Alignment.Start
}
