/*
 * Declares a serializable button node with a name, an optional variant used as a theme lookup key,
 * and JSON metadata; toString prints it as Button(...).
 */
package app.ui2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("io.customer.jist.JistNode.Button")
data class JistButton(
    val name: String,
    val variant: String? = null,
    val meta: JsonObject? = null,
) : JistNode() {
    override fun toString(): String = "Button(name=$name, variant=$variant, meta=$meta)"
}
