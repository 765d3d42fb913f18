// Stand-in for the Customer.io push module's JSON helper (not served).
package util

import org.json.JSONObject

/** The string under [key], or null when it is missing or JSON null. */
fun optStringOrNull(key: String, json: JSONObject): String? =
    if (json.isNull(key)) null else json.optString(key)
