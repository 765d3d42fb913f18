/*
 * Builds a resolved occlusion context for a screen record by finding it among the store's records
 * and comparing it with the record just before it.
 */
package app.session2

/** Resolves a screen record against the stored records, ordered by sequence then id. */
public class SessionLookup(public val store: EventStore) {
    public operator fun invoke(record: ScreenRecord): ResolvedOcclusionContext {
        val records = store.snapshot.records
        var lo = 0
        var hi = records.size - 1
        var foundIdx = -1
        // The binary search relies on the snapshot being sorted by sequence then id. Without an
        // exact match, foundIdx stays -1 and there is no previous record.
        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            val r = records[mid]
            val cmp = if (r.sequence != record.sequence) r.sequence.compareTo(record.sequence) else r.id.compareTo(record.id)
            when {
                cmp < 0 -> lo = mid + 1
                cmp > 0 -> hi = mid - 1
                else -> { foundIdx = mid; break }
            }
        }
        val prev = (if (foundIdx > 0) records[foundIdx - 1] else null)?.takeIf { it.id != 0L }
        val contextId = record.id
        val currentScreenName = record.screenName
        val previousScreenName = prev?.screenName?.takeIf { it != currentScreenName }
        val occlusion = record.occlusion
        // Blank tags are dropped; if none remain, the screen name alone forms the occluded list.
        val occluded = record.tags.filterNot { it.isBlank() }.ifEmpty { listOf(record.screenName) }
        return ResolvedOcclusionContext(contextId, currentScreenName, previousScreenName, occlusion, occluded)
    }
}
