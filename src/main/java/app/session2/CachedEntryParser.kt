package app.session2

import android.content.Context
import app.session2.storage.PendingSessionStore
import org.json.JSONObject

internal class CachedEntryParser(context: Context) {
    val store = PendingSessionStore(context)

    companion object {
        /**
         * Maps a cached raw JSON entry to [CachedVerificationEntry].
         *
         * Expects the wrapped format: {"payload":{…},"created_at":<timestamp>}
         * Returns null if the JSON can't be parsed, the payload is missing or created_at is missing or 0.
         */
        fun parseCachedEntry(raw: String): CachedVerificationEntry? = runCatching {
            // runCatching turns malformed JSON into null instead of a thrown JSONException.
            val envelope = JSONObject(raw)
            val payload  = envelope.optJSONObject("payload") ?: return@runCatching null
            // A missing created_at falls back to 0, so it is rejected just like an explicit 0.
            val createdAt = envelope.optLong("created_at", 0L).takeIf { it != 0L } ?: return@runCatching null
            CachedVerificationEntry(payload = payload, createdAt = createdAt)
        }.getOrNull()
    }
}
