package app.ui2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The Jist nodes that a template's tree is made of beside [JistAction] and [JistButton]: a column of
 * children ([JistTemplateSpec], what [JistRenderer] lays out), a text, and a node of a type that this
 * renderer does not know (kept so that the rest of a template still shows).
 */
@Serializable
@SerialName("io.customer.jist.JistNode.Column")
data class JistTemplateSpec(
    val children: List<JistNode> = emptyList(),
    val arrangement: String? = null,
    val alignment: String? = null,
) : JistNode()

/**
 * text may name values as {{key}}; variant picks the theme's text style.
 */
@Serializable
@SerialName("io.customer.jist.JistNode.Text")
data class JistText(val text: String, val variant: String? = null) : JistNode()

data class UnknownJistNode(val type: String?) : JistNode()
