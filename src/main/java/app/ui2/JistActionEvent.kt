/*
 * Bundles one action event: an optional source component, a name, a JSON payload and metadata.
 */
package app.ui2

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

data class JistActionEvent(val component: String?, val name: String, val data: JsonElement?, val meta: JsonObject?)
