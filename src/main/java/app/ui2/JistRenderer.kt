/*
 * Draws a template spec as a column whose vertical arrangement and horizontal alignment are
 * resolved from the spec, with amount passed to the arrangement resolver. The caller's modifier
 * comes before contentModifier in the chain. Every child goes through JistNode at full width and
 * receives the same values, theme resolver, callbacks, assets and level.
 */
package app.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.serialization.json.JsonElement

@Composable
fun JistRenderer(
    spec: JistTemplateSpec,
    themeResolver: ThemeResolver,
    level: Int,
    modifier: Modifier = Modifier,
    amount: Float = 1f,
    contentModifier: Modifier = Modifier,
    values: Map<String, Any?> = emptyMap(),
    onEvent: ((String, JsonElement?) -> Unit)? = null,
    onAction: ((JistActionEvent) -> Unit)? = null,
    assets: Map<String, JsonElement?> = emptyMap(),
) {
    Column(
        verticalArrangement = resolveVerticalArrangement(spec.arrangement, amount),
        horizontalAlignment = resolveHorizontalAlignment(spec.alignment),
        modifier = modifier.then(contentModifier),
    ) {
        // Children are drawn in list order, and an empty list gives an empty column.
        spec.children.forEach { node ->
            JistNode(
                node,
                values,
                themeResolver,
                onEvent,
                onAction,
                Modifier.fillMaxWidth(),
                assets,
                level,
            )
        }
    }
}
