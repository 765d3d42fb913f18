package app.session2

import com.uxcam.internals.TrackingSource

/*
 * The events a session's timeline records (EventStore.recordEvent), written from their callers:
 * EventStore, RageTapDetector, TimelineUtils and TouchBatchBuilder.
 */

/** An event the app logged, with its validated properties. */
data class EventLogged(
    val name: String,
    val rawSessionTimeUs: Long,
    val params: HashMap<String, Any?>,
    val explicitActivity: String?,
) : SessionEvent()

/** A screen's visit on the timeline; id 0 is the unknown screen before the first one. */
data class SessionRecord(
    val id: Long,
    val name: String,
    val startUs: Long,
    val isClosed: Boolean,
    val contextId: Long?,
    val tagger: String?,
    val nameLocked: Boolean,
    val tagType: TrackingSource,
) : SessionEvent()

/** A state seen at a time; the store keeps the earliest one of each id (ties: lower sequence). */
data class SessionState(val id: Long, val rawSessionTimeUs: Long, val sequence: Long) : SessionEvent()

/** One gesture of a screen (its timeline payload), recorded at a session time. */
data class GestureRecorded(
    val gestureId: Long,
    val screenId: Long,
    val gesture: TimelineGesturePayload,
    val rawSessionTimeUs: Long,
    val isIgnored: Boolean,
) : SessionEvent()

/** A named mark on the timeline at a session time. */
data class SessionMarker(val name: String, val rawSessionTimeUs: Long) : SessionEvent()

/** A named count of the session. */
data class SessionMetric(val name: String, val value: Long) : SessionEvent()

/** The recorded gesture of this id was a rage tap. */
data class Pipeline(val gestureId: Long) : SessionEvent()

/** The screens, by id and in start order; replaced whole, never changed. */
class EventSnapshot(val sessionsById: Map<Long, SessionRecord>, val sortedSessions: List<SessionRecord>) {
    val latest: SessionRecord get() = sortedSessions.lastOrNull() ?: EventStore.unknownSession

    companion object {
        @JvmField
        val EMPTY = EventSnapshot(emptyMap(), emptyList())
    }
}
