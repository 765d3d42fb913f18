/*
 * Converts a TimelinePayload2 into the JSON arrays of a TimelinePayload. Events, ANRs and caught
 * exceptions are copied entry by entry into JSONObjects, and occlusions are built by SessionEvent.
 * Each timeline screen becomes an object with the keys cor, at, vt, an, the optional cid and tb,
 * and fd. buildBatch drives the loop and falls back to a plainer screen object whenever
 * touchToJson throws.
 */
package app.session2

import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * JvmOverloads gives Java callers a no-argument constructor, which uses an empty fragment map so
 * that every screen gets an empty "fd".
 */
internal class TouchBatchBuilder @JvmOverloads constructor(
    /** The fragments' data ("fd") of each screen, by the screen's name. */
    private val fragmentData: Map<String, JSONObject> = emptyMap(),
) {

    fun buildBatch(request: TimelinePayload2): TimelinePayload {
        val eventsArray = JSONArray()
        request.events.forEach { eventsArray.put(JSONObject(it)) }
        val occlusionStartOffsetSeconds: Float? = request.screenTimeline.firstOrNull()?.viewedTimeSeconds?.let { it - 0.0f }

        val screenTimelineArray = JSONArray()
        request.screenTimeline.forEachIndexed { index, payload ->
            val isFirst = index == 0
            val isLast = index == request.screenTimeline.lastIndex
            val viewedTimeSeconds = payload.viewedTimeSeconds
            // The first and last screens each get a zero adjustment, so every screen keeps its own
            // viewed time, and a single screen takes the isFirst branch.
            val viewedTimeOverride = when {
                isFirst -> viewedTimeSeconds - 0.0f
                isLast -> viewedTimeSeconds + 0.0f
                else -> viewedTimeSeconds
            }
            val appearedAtOffset: Float = payload.appearedTimeSeconds
            // Negative times are clamped to zero; for example, an appeared time of -0.2 is sent as
            // 0.0.
            val adjustedAppearedTimeSeconds: Float = (appearedAtOffset - 0.0f).coerceAtLeast(0.0f)
            val adjustedViewedTimeSeconds: Float = viewedTimeOverride.coerceAtLeast(0.0f)
            // If building the full object throws, for example on malformed screen-action text, the
            // screen is still emitted with its times, name, id and tag, but with no gestures and
            // empty fragment data.
            val payloadJson = try {
                touchToJson(payload, adjustedAppearedTimeSeconds, adjustedViewedTimeSeconds, 0.0f)
            } catch (e: Exception) {
                JSONObject().apply {
                    put("cor", JSONArray())
                    put("at", roundToSixDecimals(adjustedAppearedTimeSeconds))
                    put("vt", roundToSixDecimals(adjustedViewedTimeSeconds))
                    put("an", payload.activityName)
                    payload.contextId?.let { put("cid", it.toLong()) }
                    if (!payload.tagger.isNullOrEmpty()) {
                        put("tb", payload.tagger)
                    }
                    put(
                        "fd",
                        JSONObject(),
                    )
                }
            }
            screenTimelineArray.put(payloadJson)
        }

        val anrsArray = JSONArray()
        request.anrs.forEach { anrsArray.put(JSONObject(it)) }
        val exceptionsArray = JSONArray()
        request.caughtExceptions.forEach { exceptionsArray.put(JSONObject(it)) }
        val occlusionsArray = SessionEvent.buildOcclusionsJson(request.occlusions)

        return TimelinePayload(
            events = eventsArray,
            screenTimeline = screenTimelineArray,
            anrs = anrsArray,
            caughtExceptions = exceptionsArray,
            occlusions = occlusionsArray,
        )
    }

    /**
     * Gesture and trail times are shifted back by timeOffsetSeconds, and buildBatch passes zero,
     * so they stay as recorded.
     */
    private fun touchToJson(
        touchTimelinePayload: TimelineScreenPayload,
        appearedTimeSeconds: Float,
        viewedTimeSeconds: Float,
        timeOffsetSeconds: Float,
    ): JSONObject {
        val touchJson = JSONObject()

        val pointArray = JSONArray().apply {
            touchTimelinePayload.gestures.forEach { gestureMetaData ->
                val normalizedTimeSeconds: Float = (gestureMetaData.timeSeconds - timeOffsetSeconds)
                val gestureId: Int = gestureMetaData.gesture
                // Gesture 10 is kept even when it has no positive time.
                if (normalizedTimeSeconds > 0.0f || gestureId == 10) {
                    // Each kept gesture becomes a positional array, so the order of these put
                    // calls fixes each field's index: x, y, orientation, id, responsive, time,
                    // trail, rage, screen action.
                    val item = JSONArray().apply {
                        put(gestureMetaData.x)
                        put(gestureMetaData.y)
                        put(gestureMetaData.orientation)
                        put(gestureId)
                        put(if (gestureMetaData.responsive) 1 else 0)
                        // Clamping changes only gesture 10 entries, because those are the only
                        // ones kept with a time of zero or below.
                        put(roundToSixDecimals(normalizedTimeSeconds.coerceAtLeast(0.0f)))
                        put(
                            JSONArray().apply {
                                gestureMetaData.trail.forEach { trailPoint ->
                                    put(
                                        JSONArray().apply {
                                            put(trailPoint.gesture)
                                            // Trail times are not clamped, so a trail point
                                            // earlier than the offset stays negative.
                                            put(roundToSixDecimals(trailPoint.timeSeconds - timeOffsetSeconds))
                                            put(trailPoint.x)
                                            put(trailPoint.y)
                                        },
                                    )
                                }
                            },
                        )
                        put(if (gestureMetaData.rage) 1 else 0)
                        val screenActionJson = gestureMetaData.screenActionJson
                        // A null or empty string yields an empty object; non-empty text is parsed,
                        // and malformed text throws into buildBatch's fallback.
                        put(
                            if (screenActionJson != null && screenActionJson.isNotEmpty()) {
                                JSONObject(screenActionJson)
                            } else {
                                JSONObject()
                            },
                        )
                    }
                    put(item)
                }
            }
        }
        touchJson.put("cor", pointArray)

        touchJson.put("at", roundToSixDecimals(appearedTimeSeconds))
        touchJson.put("vt", roundToSixDecimals(viewedTimeSeconds))
        touchJson.put("an", touchTimelinePayload.activityName)
        touchTimelinePayload.contextId?.let { touchJson.put("cid", it.toLong()) }
        if (!touchTimelinePayload.tagger.isNullOrEmpty()) {
            touchJson.put("tb", touchTimelinePayload.tagger)
        }

        // With no fragments for the screen, "fd" is an empty object.
        val fragmentsJson: JSONObject = fragmentData[touchTimelinePayload.activityName] ?: JSONObject()
        touchJson.put("fd", fragmentsJson)

        return touchJson
    }

    /**
     * The Float passes through its shortest decimal string before widening, so 0.1f becomes 0.1
     * and not 0.10000000149. The English locale keeps the decimal point a dot, and 1.2345678f
     * gives 1.234568.
     */
    private fun roundToSixDecimals(value: Float): Double =
        String.format(
            Locale.ENGLISH,
            "%.6f",
            value.toString().toDouble(),
        ).toDouble()
}
