/*
 * Keeps one recording session's events in memory and builds the timeline payload from them.
 * recordEvent takes a single lock and routes each event to a typed list or map. Screen records
 * also replace an immutable EventSnapshot that readers such as findSessionAt, latestName and
 * screens use without locking. timeline combines screens, gestures with rage flags, time-ordered
 * custom and internal events, ANRs, caught exceptions and occlusion changes into one batch, and
 * writeCheckpoint writes it as JSON to the session folder. clear empties every collection and
 * resets the snapshot and id counter.
 */
package app.session2

import app.camera.TimelineData
import com.uxcam.internals.OverrideState
import com.uxcam.internals.TrackingSource
import android.os.SystemClock
import java.io.File
import java.io.IOException
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class EventStore {
    private val statesById = ConcurrentHashMap<Long, SessionState>()
    private val sessionsById = ConcurrentHashMap<Long, SessionRecord>()
    private val nextId = AtomicLong(1L)

    @Volatile
    private var snapshot: EventSnapshot = EventSnapshot.EMPTY

    private val sessionEvents = CopyOnWriteArrayList<EventLogged>()
    private val internalEvents = CopyOnWriteArrayList<InternalEventLogged>()
    private val anrEvents = CopyOnWriteArrayList<AnrRecorded>()
    private val caughtExceptionEvents = CopyOnWriteArrayList<CaughtExceptionRecorded>()
    /**
     * These two are plain collections, unlike the copy-on-write lists, and are touched only under
     * lock: in handleViewEvent, timeline and clear. pendingByKey holds each active occlusion rule
     * and its exclusions; pendingSessions logs each change to it.
     */
    private val pendingSessions = mutableListOf<OcclusionStateChanged>()
    private val pendingByKey = LinkedHashMap<OcclusionRule, List<String>>()
    private val gestureEvents = CopyOnWriteArrayList<GestureRecorded>()
    private val markerEvents = CopyOnWriteArrayList<SessionMarker>()
    private val metricEvents = CopyOnWriteArrayList<SessionMetric>()
    private val pipelineEvents = CopyOnWriteArrayList<Pipeline>()

    private val lock = ReentrantLock()

    /** The running session's folder: writeCheckpoint puts the timeline's data file (data.txt) there. */
    @Volatile
    var directory: File? = null

    /** When the running session started (elapsed realtime, ms); session times count from it. */
    @Volatile
    var startedAtMs: Long = 0L

    /**
     * This is the live copy-on-write list. An iteration sees the list as it was when the iteration
     * began.
     */
    val events: List<EventLogged> get() = sessionEvents

    /** The ANRs recorded in the running session. */
    val anrCount: Int get() = anrEvents.size

    /**
     * Example: started at 5,000 ms and now 5,250 ms gives 250,000 µs. While startedAtMs is still
     * 0, the result is the whole elapsed realtime.
     */
    fun relativeTimeUs(): Long = (SystemClock.elapsedRealtime() - startedAtMs) * 1000L

    fun currentScreen(): String = latestName

    val latestName: String get() = snapshot.latest.name
    val latestId: Long get() = snapshot.latest.id

    /** The screens recorded so far, in time order (the unknown first screen included). */
    val screens: List<SessionRecord> get() = snapshot.sortedSessions

    fun getGestureEvents(): CopyOnWriteArrayList<GestureRecorded> = gestureEvents

    fun clear() = lock.withLock {
        statesById.clear()
        sessionsById.clear()
        sessionEvents.clear()
        internalEvents.clear()
        anrEvents.clear()
        caughtExceptionEvents.clear()
        pendingSessions.clear()
        pendingByKey.clear()
        gestureEvents.clear()
        markerEvents.clear()
        metricEvents.clear()
        pipelineEvents.clear()
        snapshot = EventSnapshot.EMPTY
        nextId.set(1L)
    }

    /**
     * The snapshot is rebuilt only if a record was really removed. unknownSession is added back by
     * hand because putSession never stores id 0 in sessionsById.
     */
    fun removeSession(id: Long) {
        lock.withLock {
            statesById.remove(id)
            sessionsById.remove(id)?.let {
                val byId = HashMap(sessionsById)
                byId[unknownSession.id] = unknownSession
                snapshot = EventSnapshot(
                    sessionsById = byId,
                    sortedSessions = byId.values.sortedWith(sessionOrder),
                )
            }
        }
    }

    /**
     * A binary search finds the last screen starting at or before rawTimeUs. Example: starts 0,
     * 100, 250 and time 180 give the screen at 100, while a time before the first start gives
     * null. The snapshot is read once, so the search sees one consistent list.
     */
    fun findSessionAt(rawTimeUs: Long): SessionRecord? {
        val sorted = snapshot.sortedSessions
        if (sorted.isEmpty()) return null
        var lo = 0
        var hi = sorted.size - 1
        var result: SessionRecord? = null
        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            if (sorted[mid].startUs <= rawTimeUs) {
                result = sorted[mid]
                lo = mid + 1
            } else {
                hi = mid - 1
            }
        }
        return result
    }

    fun recordEvent(event: SessionEvent) {
        lock.withLock {
            // The else branch is reached only by SessionEvent subtypes not listed here.
            when (event) {
                is SessionState -> recordState(event)
                is SessionRecord -> putSession(event)
                is EventLogged -> sessionEvents.add(event)
                is InternalEventLogged -> internalEvents.add(event)
                is AnrRecorded -> anrEvents.add(event)
                is CaughtExceptionRecorded -> caughtExceptionEvents.add(event)
                is OcclusionStateChanged -> handleViewEvent(event)
                is GestureRecorded -> gestureEvents.add(event)
                is SessionMarker -> markerEvents.add(event)
                is SessionMetric -> metricEvents.add(event)
                is Pipeline -> pipelineEvents.add(event)
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    // Keeps the earliest state recorded for each id.
    private fun recordState(state: SessionState) {
        // At equal times the lower sequence wins. Example: existing t=500, seq 3 is replaced by
        // t=500, seq 2, but kept against seq 3. The loop retries if replace or putIfAbsent loses a
        // race.
        val sid = state.id
        while (true) {
            val existing = statesById[sid]
            if (existing != null) {
                if (state.rawSessionTimeUs > existing.rawSessionTimeUs) return
                if (state.rawSessionTimeUs == existing.rawSessionTimeUs && state.sequence >= existing.sequence) return
                if (statesById.replace(sid, existing, state)) return
            } else {
                if (statesById.putIfAbsent(sid, state) == null) return
            }
        }
    }

    private fun putSession(session: SessionRecord) {
        val sid = session.id
        // Id 0 is reserved for unknownSession. For any other id the first record wins and later
        // duplicates are ignored.
        if (sid == 0L) return
        val prev = sessionsById.putIfAbsent(sid, session)
        if (prev != null) return

        val current = snapshot
        // A screen ordering at or after the current latest is appended, and the list stays sorted
        // without re-sorting. Otherwise the snapshot is rebuilt from sessionsById plus
        // unknownSession and fully sorted. Example: latest starts at 300, so 400 appends while 200
        // triggers a re-sort.
        val isLatest = sessionOrder.compare(current.latest, session) <= 0
        if (isLatest) {
            val newByIdMap = HashMap(current.sessionsById)
            newByIdMap[session.id] = session
            val newList = ArrayList<SessionRecord>(current.sortedSessions.size + 1).apply {
                addAll(current.sortedSessions)
                add(session)
            }
            snapshot = EventSnapshot(sessionsById = newByIdMap, sortedSessions = newList)
        } else {
            val byId = HashMap(sessionsById)
            byId[unknownSession.id] = unknownSession
            snapshot = EventSnapshot(
                sessionsById = byId,
                sortedSessions = byId.values.sortedWith(sessionOrder),
            )
        }
    }

    /**
     * The timeline as its data file holds it: the events in time order, each screen with its
     * appeared and viewed times and its gestures (rage taps flagged), ANRs, caught exceptions and
     * occlusion changes.
     */
    fun timeline(nowUs: Long): TimelinePayload = lock.withLock {
        val screens = TimelineUtils.selectTimelineSegments(
            TimelineData(snapshot.sortedSessions, ArrayList(statesById.values), sessionEvents, gestureEvents, internalEvents, markerEvents)
        )
        // Gestures whose ids appear in pipeline events are marked rage = true below.
        val rage = pipelineEvents.map { it.gestureId }.toSet()
        val screenTimeline = ArrayList<TimelineScreenPayload>()
        screens.forEachIndexed { i, screen ->
            val endUs = screens.getOrNull(i + 1)?.startUs ?: nowUs
            // Gestures are tied to a screen by screenId, not by time, and ignored ones are left
            // out.
            val gestures = gestureEvents.filter { it.screenId == screen.id && !it.isIgnored }
                .map { if (it.gestureId in rage) it.gesture.copy(rage = true) else it.gesture }
            screenTimeline += TimelineScreenPayload(
                TimelineUtils.resolveUnknownName(screen, ArrayList(markerEvents)), screen.contextId, screen.tagger,
                TimelineUtils.microsToSeconds(screen.startUs).toFloat(), TimelineUtils.microsToSeconds(endUs - screen.startUs).toFloat(), gestures,
            )
        }
        // Custom and internal events are merged and sorted by raw time. sortedBy is stable, so at
        // equal times custom events stay ahead of internal ones.
        val projected = sessionEvents.map { ProjectedEvent(it.name, it.rawSessionTimeUs, it.explicitActivity, it.params, false) } +
            internalEvents.map { ProjectedEvent(it.name, it.rawSessionTimeUs, it.explicitActivity, it.params, true) }
        // An event with no explicit activity takes the name of the screen shown at its time, else
        // unknown. Missing params become an empty JSON object.
        val events = projected.sortedBy { it.rawSessionTimeUs }.map {
            mapOf(
                "name" to it.tag,
                "timeline" to TimelineUtils.microsToSeconds(it.rawSessionTimeUs),
                "activity" to (it.activity ?: findSessionAt(it.rawSessionTimeUs)?.name ?: unknownSession.name),
                "properties" to JSONObject(it.params ?: HashMap<String, Any?>()),
                "internal" to it.isInternal,
            )
        }
        val anrs = anrEvents.map { jsonMap(it.payload) }
        val exceptions = caughtExceptionEvents.map { jsonMap(it.payload) }
        // pendingSessions is copied, so later occlusion changes do not alter this payload.
        TouchBatchBuilder().buildBatch(TimelinePayload2(events, screenTimeline, anrs, exceptions, ArrayList(pendingSessions)))
    }

    /** Writes the timeline to the session folder's data file; CheckpointManager calls it. */
    fun writeCheckpoint() {
        // This throws IOException until directory is set. The timeline is cut at the current
        // relative time.
        val dir = directory ?: throw IOException("No session folder to write the timeline to")
        DataArtifactWriter.writeDataArtifact(timeline(relativeTimeUs()).toJson().toString(), File(dir, "data.txt"), false)
    }

    /**
     * Only top-level keys are copied, so nested values stay JSONObject or JSONArray.
     */
    private fun jsonMap(json: JSONObject): Map<String, Any?> = json.keys().asSequence().associateWith { json.get(it) }

    private fun handleViewEvent(event: OcclusionStateChanged) {
        // Null or blank screen names become unknown, and blank or repeated exclusions are dropped.
        // Rules for the same target therefore compare equal below.
        val screen = event.screenName?.takeIf { !it.isBlank() } ?: "unknown"
        val normalized = event.copy(
            screenName = screen,
            exclusions = event.exclusions.filterNot { it.isBlank() }.distinct(),
        )

        when (normalized.action) {
            // Every pending rule matching the event is removed. The change is logged only if at
            // least one rule matched.
            OverrideState.CLEARED -> {
                val matchingKeys = pendingByKey.keys.filter { it.matches(normalized) }
                if (matchingKeys.isEmpty()) return
                pendingByKey.keys.removeAll { it.matches(normalized) }
                pendingSessions += normalized
            }

            else -> {
                val key = OcclusionRule(
                    type = normalized.type,
                    target = normalized.target,
                    source = normalized.source,
                    screenName = normalized.screenName ?: screen,
                )
                // Ordinal 0 stores the rule's exclusions and logs the event only when they differ,
                // so repeating the same rule logs nothing. Ordinal 1 removes the rule. Other
                // ordinals do nothing.
                when (normalized.action.ordinal) {
                    0 -> {
                        if (pendingByKey[key] != normalized.exclusions) {
                            pendingByKey[key] = normalized.exclusions
                            pendingSessions += normalized
                        }
                    }

                    1 -> {
                        val removedKey = if (pendingByKey.remove(key) != null) {
                            key
                        } else if (key.target == "view" && key.type == "view") {
                            pendingByKey.keys.firstOrNull { existing ->
                                existing.source == key.source &&
                                        existing.target == key.target &&
                                        existing.type == key.type
                            }
                                ?.also { pendingByKey.remove(it) }
                        } else {
                            null
                        }
                        if (removedKey != null) {
                            pendingSessions += if (removedKey != key) {
                                normalized.copy(
                                    screenName = removedKey.screenName,
                                )
                            } else {
                                normalized
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        val unknownSession = SessionRecord(0L, "unknown", 0L, false, null, null, false, TrackingSource.ACTIVITY_MANUAL)
        /**
         * Screens are ordered by start time, with id breaking ties, so screens starting together
         * still get one fixed order.
         */
        private val sessionOrder: Comparator<SessionRecord> = compareBy<SessionRecord> { it.startUs }.thenBy { it.id }
    }
}
