/*
 * Pairs a JSON array of threads with a top-of-stack string.
 */
package app.session2

import org.json.JSONArray

public data class JsonParsedThread(public val threads: JSONArray, public val topOfStack: String)
