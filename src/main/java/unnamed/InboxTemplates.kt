package unnamed

import app.ui2.JistTemplate
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/** The inbox's templates and theme as the sheet draws them, parsed from what the inbox API served. */
object InboxTemplates {
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * The templates by message type (`{TYPE: [templates]}`); a type whose list does not parse is left out,
     * and templates that do not parse at all give none.
     */
    @JvmStatic
    fun parseTemplates(templates: String?): Map<String, List<JistTemplate>> {
        val byType = runCatching { json.parseToJsonElement(templates ?: return emptyMap()).jsonObject }.getOrNull() ?: return emptyMap()
        return byType.mapNotNull { (type, list) ->
            runCatching { (list as JsonArray).map { json.decodeFromJsonElement(JistTemplate.serializer(), it) } }.getOrNull()?.let { type to it }
        }.toMap()
    }

    /** The branding's theme as the templates' JSON theme (empty without one). */
    @JvmStatic
    fun parseTheme(theme: Map<String, Any?>?): JsonObject = JsonObject(theme?.mapValues { element(it.value) } ?: emptyMap())

    private fun element(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to element(it.value) })
        is List<*> -> JsonArray(value.map { element(it) })
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        else -> JsonPrimitive(value.toString())
    }
}
