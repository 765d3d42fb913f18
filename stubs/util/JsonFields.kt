// Stand-in for the Customer.io in-app module's JSON helper (not served).
package util

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object JsonFields {
    /** The string under [key], or null when it is missing, JSON null or not a string. */
    fun stringOrNull(key: String, json: JsonObject): String? =
        (json[key] as? JsonPrimitive)?.takeIf { it.isString }?.content
}
