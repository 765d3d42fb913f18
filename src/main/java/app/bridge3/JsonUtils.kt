/*
 * Converts between JSON and Kotlin values. parseMessagesByKey turns a JSON object of arrays into
 * lists of templates grouped by key, and it drops bad parts rather than failing. toJsonElement and
 * toJsonObject build JsonElement trees recursively from maps, lists, arrays, dates and plain
 * values.
 */
package app.bridge3

import app.ui2.JistTemplate
import app.ui2.LazyDefaultsHolder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import threads.IndexedThreadLocal
import java.util.Date

object JsonUtils {
    /**
     * toJsonElement formats Date values with this per-thread object.
     */
    val dateFormat = IndexedThreadLocal(19)
    val dateFormatAlt = IndexedThreadLocal(20)
    val numberRegex = Regex("""\.(\d+)""")
    val offsetRegex = Regex("""([+-])(\d{2}):?(\d{2})$""")

    /**
     * Returns an empty map for null, blank or invalid input and for input that is not an object.
     * Example: {"$x":[], "a":[ok, bad], "b":5} gives {"a":[ok]}.
     */
    fun parseMessagesByKey(rawJson: String?): Map<String, List<JistTemplate>> {
        if (rawJson.isNullOrBlank()) return emptyMap()
        val obj = runCatching { LazyDefaultsHolder.lazyDefaults.decodeFromString(JsonElement.Companion.serializer(), rawJson) }.getOrNull() as? JsonObject
            ?: return emptyMap()
        return obj.filterKeys { !it.startsWith("$") }
            .mapNotNull { (key, value) ->
                val arr = value as? JsonArray ?: return@mapNotNull null
                // Each element is decoded on its own, so one bad entry drops only that entry.
                key to arr.mapNotNull { el ->
                    runCatching {
                        LazyDefaultsHolder.lazyDefaults.decodeFromJsonElement(
                            JistTemplate.Companion.serializer(),
                            el,
                        )
                    }.getOrNull()
                }
            }
            .toMap()
    }

    /**
     * If no formatter exists or formatting throws, a Date falls back to toString. Map keys go
     * through toString, so keys that turn into the same string collapse, and the last one wins.
     * Any other type becomes its string.
     */
    fun toJsonElement(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is JsonElement -> value
        is Boolean -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is String -> JsonPrimitive(value)
        is Date -> JsonPrimitive(
            runCatching { dateFormat.get()?.format(value) ?: value.toString() }
                .getOrElse { value.toString() },
        )

        is Map<*, *> -> JsonObject(
            value.entries.associate { (key, item) -> key.toString() to toJsonElement(item) },
        )

        is List<*> -> JsonArray(value.map { toJsonElement(it) })
        is Array<*> -> JsonArray(value.map { toJsonElement(it) })
        else -> JsonPrimitive(value.toString())
    }

    /**
     * Both null and empty input give an empty object.
     */
    fun toJsonObject(map: Map<String, Any?>?): JsonObject =
        if (map.isNullOrEmpty()) JsonObject(emptyMap())
        else JsonObject(map.mapValues { toJsonElement(it.value) })
}
