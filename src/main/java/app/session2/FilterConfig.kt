/*
 * Groups optional session and video filter rules with a session-limit flag.
 */
package app.session2

import org.json.JSONArray

data class FilterConfig(
    val sessionFilterRules: JSONArray? = null,
    val videoFilterRules: JSONArray? = null,
    val sessionLimitReached: Boolean = false,
)
