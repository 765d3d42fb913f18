/*
 * Helpers that shape TimelineData for output. selectTimelineSegments decides whether a leading
 * bootstrap "unknown" segment is kept. The other helpers convert microseconds, clean exclusion
 * lists, pick names for unnamed segments and reject non-finite numbers.
 */
package app.session2

import app.camera.TimelineData

object TimelineUtils {

    /**
     * Empty screens become a single unknownSession, and any list with fewer than two segments is
     * returned unchanged.
     */
    fun selectTimelineSegments(timeline: TimelineData): List<SessionRecord> {
        val segments = timeline.screens.ifEmpty {
            listOf(EventStore.unknownSession)
        }

        if (segments.size < 2) return segments

        val placeholder = segments[0]
        val firstRealScreen = segments[1]
        // Only a segment named "unknown" that starts at exactly 0 counts as a placeholder;
        // otherwise the list is kept whole.
        val isTrueBootstrapPlaceholder =
            placeholder.name == "unknown" &&
                placeholder.startUs == 0L

        if (!isTrueBootstrapPlaceholder) {
            return segments
        }

        // Counts spans, segment events, progress events and non-ignored gaps whose raw time falls
        // before the first real screen's start; ignored gaps never keep the placeholder.
        val hasRawActivityBeforeFirstScreen =
            timeline.spans.any { it.rawSessionTimeUs < firstRealScreen.startUs } ||
                timeline.segmentEvents.any { it.rawSessionTimeUs < firstRealScreen.startUs } ||
                timeline.gaps.any { !it.isIgnored && it.rawSessionTimeUs < firstRealScreen.startUs } ||
                timeline.progressEvents.any { it.rawSessionTimeUs < firstRealScreen.startUs }
        val hasScreenRecordsBeforeFirstScreen =
            timeline.records.any { it.rawSessionTimeUs < firstRealScreen.startUs }

        // Nothing happened before the first real screen, so the placeholder is dropped.
        if (!hasRawActivityBeforeFirstScreen && !hasScreenRecordsBeforeFirstScreen) {
            return segments.drop(1)
        }

        // Even with earlier activity, the placeholder is dropped when the first real screen is
        // closed and starts within 250,000 µs (0.25 s). A start of 200,000 is dropped, while
        // 300,000 keeps it.
        if (firstRealScreen.isClosed && firstRealScreen.startUs <= 250_000L) {
            return segments.drop(1)
        }

        return segments
    }

    /**
     * Negative values clamp to zero, so -5 gives 0.0, and 1,500,000 gives 1.5.
     */
    fun microsToSeconds(micros: Long): Double = (if (micros < 0) 0L else micros).toDouble() / 1_000_000.0

    fun nonBlankStrings(event: OcclusionStateChanged): List<String> = event.exclusions.filter { !it.isBlank() }.distinct()

    /**
     * Only an unlocked "unknown" segment is renamed, taking the first marker's name when it is
     * non-empty and not itself "unknown".
     */
    fun resolveUnknownName(segment: SessionRecord, screenRecords: ArrayList<SessionMarker>): String {
        if (segment.name != "unknown" || segment.nameLocked) return segment.name
        val firstRecordName = screenRecords.firstOrNull()?.name
        return firstRecordName?.takeIf { it.isNotEmpty() && it != "unknown" }
            ?: segment.name
    }

    /**
     * Recurses through map values, iterables and arrays, and throws IllegalArgumentException on
     * NaN or infinity. Map keys and other types are not checked.
     */
    fun requireFiniteNumbers(value: Any?) {
        when (value) {
            null -> Unit
            is Double -> require(value.isFinite())
            is Float -> require(value.isFinite())
            is Map<*, *> -> value.values.forEach(::requireFiniteNumbers)
            is Iterable<*> -> value.forEach(::requireFiniteNumbers)
            is Array<*> -> value.forEach(::requireFiniteNumbers)
            else -> Unit
        }
    }
}
