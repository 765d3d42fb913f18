/*
 * A config state that holds a JSON payload, shown as Ready(s3=payload).
 */
package app.session2

import org.json.JSONObject

data class ReadyState(val payload: JSONObject): ConfigBase() {
    override fun toString(): String = "Ready(s3=$payload)"
}
