/*
 * Declares a serializable node that carries a name, optional JSON metadata and nested child nodes,
 * registered under its own polymorphic serial name.
 */
package app.ui2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("io.customer.jist.JistNode.Action")
data class JistAction(val name: String, val meta: JsonObject? = null, val children: List<JistNode> = emptyList()) :
    JistNode() {
    override fun toString(): String = "Action(name=$name, meta=$meta, children=$children)"
}
