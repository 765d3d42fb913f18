/*
 * A serializable top-level document that pairs a version string with its root node.
 */
package app.ui2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("io.customer.jist.JistTemplate")
data class JistTemplate(
    val version: String,
    val root: JistNode,
)
