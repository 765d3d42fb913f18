package liveNotification

import android.os.Bundle
import di.liveNotificationStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import mapping.kotlinxJson
import render.NotificationRenderer
import sdk.AppConfig
import java.util.concurrent.ConcurrentHashMap

/**
 * Routes live-notification start/update events to the renderer, keeping each
 * active notification's last bundle and serialising render jobs so consecutive
 * `update` calls can't race each other.
 */
class LiveNotificationManager(val tracker: LiveNotificationTracker) {
    private val renderer = NotificationRenderer(15)

    /** Latest bundle per active notification, keyed by `cioInstanceId`. */
    val activeBundles = ConcurrentHashMap<String, Bundle>()

    /** Coroutine scope running the render jobs. */
    private val scope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Default) }

    /** Latest in-flight render job — `join()` before each replace to serialise. */
    private var renderJob: Job = Job().also { it.complete() }

    /** Bumped on clear so any render queued before it is dropped. */
    @Volatile
    var generation: Int = 0

    /**
     * Start a Live Notification for [activityId].
     *
     * **Side effects:**
     * 1. Stores a copy of the new bundle.
     * 2. Dispatches the bundle to the renderer.
     * 3. Fires the `Live Notification Event` track event when an FCM token is known.
     */
    fun startActivity(
        activityId: String,
        activityType: String,
        attributes: Map<String, Any?>,
        contentState: Map<String, Any?>,
    ) {
        // On a duplicate key, the contentState value replaces the attributes value, because the
        // right-hand map of plus wins.
        val bundle = buildEventBundle(
            instanceId = activityId,
            notificationType = activityType,
            attributes = attributes + contentState,
            event = EVENT_START,
        )
        // The cache keeps its own Bundle instance, separate from the one handed to the renderer.
        activeBundles[activityId] = Bundle(bundle)
        dispatchBundle(bundle)
        val fcmToken = AppConfig.android.deviceStore.fcmToken
        // The bundle is cached and rendered even without a token; only the track event is skipped.
        if (fcmToken.isNullOrBlank()) {
            AppConfig.logger.debug("No FCM token available yet; skipping start event for live notification '$activityId'.")
            return
        }
        val attributesMap = attributes.kotlinxJson()
        val contentStateMap = contentState.kotlinxJson()
        tracker.trackNoMetric(
            "Live Notification Event",
            buildMap<String, Any> {
                put("eventType", EVENT_START)
                put("cioInstanceId", activityId)
                put("deviceId", fcmToken)
                put("platform", "android")
                put("notificationType", activityType)
                // Empty maps are left out of the event, not sent as empty objects.
                if (attributesMap.isNotEmpty()) put("attributes", attributesMap)
                if (contentStateMap.isNotEmpty()) put("contentState", contentStateMap)
            },
            true,
        )
    }

    /**
     * Update an already-started notification. Returns silently if [activityId]
     * has already been ended.
     */
    fun updateActivity(
        activityId: String,
        activityType: String,
        attributes: Map<String, Any?>,
        contentState: Map<String, Any?>,
    ) {
        // Only updates check the ended state; startActivity renders regardless.
        if (AppConfig.liveNotificationStore.isEnded(activityId)) {
            AppConfig.logger.debug("Live notification '$activityId' already ended; ignoring update.")
            return
        }
        val bundle = buildEventBundle(
            instanceId = activityId,
            notificationType = activityType,
            attributes = attributes + contentState,
            event = EVENT_UPDATE,
        )
        activeBundles[activityId] = Bundle(bundle)
        dispatchBundle(bundle)
    }

    /**
     * Append a render job to the chain. Serialised via [renderJob]'s
     * join-then-replace pattern, and run only if [generation] still matches the
     * value seen here; failures are logged.
     */
    fun launchRender(render: (isCurrent: () -> Boolean) -> Unit, instanceId: String?) {
        // Captured at enqueue time. A clear that bumps generation afterwards makes this job skip,
        // and isCurrent lets a running render notice mid-way.
        val expectedGeneration = generation
        // Reading prev and replacing renderJob must not interleave, or two jobs would wait on the
        // same predecessor and run together; dispatchBundle's lock covers this.
        val prev = renderJob
        renderJob = scope.launch {
            // join returns even if the previous job failed or was cancelled, so one bad render
            // never stalls the chain.
            prev.join()
            if (expectedGeneration == generation) {
                runCatching { render { expectedGeneration == generation } }
                    .onFailure { e ->
                        AppConfig.logger.error("Failed to render live notification '$instanceId': ${e.message}")
                    }
            }
        }
    }

    /** Queue a render of [bundle] under its `cioInstanceId`. */
    @Synchronized
    fun dispatchBundle(bundle: Bundle) {
        // Null if the bundle has no cioInstanceId; it is then used only in the failure log.
        val notificationId = bundle.getString("cioInstanceId")
        launchRender({ isCurrent -> renderer.render(bundle, isCurrent) }, notificationId)
    }

    /**
     * Wire values of the event field.
     */
    companion object {
        const val EVENT_START: String = "start"

        const val EVENT_UPDATE: String = "update"

        /**
         * Build the wire bundle for a Live Notification event: every non-null
         * attribute as a string, plus instance id, event, type and timestamp.
         */
        fun buildEventBundle(
            instanceId: String,
            notificationType: String,
            attributes: Map<String, Any?>,
            event: String,
        ): Bundle = Bundle().apply {
            // Null values are dropped and others stringified, so 3 becomes "3" and true becomes
            // "true".
            attributes.forEach { (key, value) ->
                if (value != null) putString(key, value.toString())
            }
            // Written after the attributes, so these four keys overwrite any attribute of the same
            // name.
            putString("cioInstanceId", instanceId)
            putString("event", event)
            putString("notification_type", notificationType)
            // Timestamp in epoch seconds.
            putString("timestamp", (System.currentTimeMillis() / 1000L).toString())
        }
    }
}
