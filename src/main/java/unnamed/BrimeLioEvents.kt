/*
 * Defines one captured event and builds the disk queues that send such events to the host's events
 * and snapshots intakes. create picks the settings by endpoint and wraps them in a DiskEventQueue
 * on the given executor. Both settings come from one builder and differ only in their storage
 * label and upload path. Events are written to their files as JSON maps through the config's
 * serializer, read back with its Gson, and handed in batches to LogsApi.sendBatch.
 */
package unnamed

import com.brimelio.internal.BrimeLioApiEndpoint
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.nio.charset.StandardCharsets
import java.util.concurrent.ExecutorService

/** One captured event as the events queue stores and sends it. */
class BrimeLioEvent(
    @JvmField val event: String,
    @JvmField val distinctId: String,
    @JvmField val properties: Map<String, Any?>,
    @JvmField val uuid: String,
    @JvmField val timestamp: String,
) {
    /**
     * The snake_case keys are the ones the reader in settings looks up again, so renaming one here
     * stops stored events from reading back.
     */
    fun toMap(): Map<String, Any?> =
        mapOf("event" to event, "distinct_id" to distinctId, "properties" to properties, "uuid" to uuid, "timestamp" to timestamp)
}

/** The disk queues of the SDK's intakes (MultiActionFunction's kind 3, moved here) and their settings. */
object BrimeLioQueues {
    /** The plain disk queue of the endpoint, its files under storagePrefix. */
    @JvmStatic
    fun create(config: ConfigProvider, sender: LogsApi, endpoint: BrimeLioApiEndpoint, storagePrefix: String, executor: ExecutorService): DiskEventQueue {
        // The endpoint alone chooses the label and path: BATCH gives "events" and "/batch",
        // SNAPSHOT gives "snapshots" and "/snapshot".
        val storage = when (endpoint) {
            BrimeLioApiEndpoint.BATCH -> createEventsQueue(config, sender, storagePrefix)
            BrimeLioApiEndpoint.SNAPSHOT -> createSnapshotsQueue(config, sender, storagePrefix)
        }
        return DiskEventQueue(config, storage, executor)
    }

    /**
     * Both queues read the same config fields for their limits, so changing flushAt or
     * maxBatchSize affects events and snapshots alike.
     */
    @JvmStatic
    fun createEventsQueue(config: ConfigProvider, sender: LogsApi, storagePrefix: String) = settings(config, sender, storagePrefix, "events", "/batch")

    @JvmStatic
    fun createSnapshotsQueue(config: ConfigProvider, sender: LogsApi, storagePrefix: String) = settings(config, sender, storagePrefix, "snapshots", "/snapshot")

    /** One event a file, as JSON; a file without an event name is no event. */
    private fun settings(config: ConfigProvider, sender: LogsApi, storagePrefix: String, label: String, path: String) = DiskQueueConfig(
        storagePrefix, label,
        { (it as ConfigProvider).maxBufferSize }, { (it as ConfigProvider).flushIntervalSeconds },
        { (it as ConfigProvider).maxBatchSize }, { (it as ConfigProvider).flushAt },
        { event, stream -> config.serializer().write((event as BrimeLioEvent).toMap(), stream as OutputStream) },
        { stream ->
            val map = config.serializer().gson.fromJson(InputStreamReader(stream as InputStream, StandardCharsets.UTF_8), Map::class.java)
            (map?.get("event") as? String)?.let {
                // A stored map without a string "event" yields null, so the file counts as no
                // event. Any other missing field comes back as the text "null" through toString,
                // and a properties value that is not a map becomes empty.
                @Suppress("UNCHECKED_CAST")
                BrimeLioEvent(it, map["distinct_id"].toString(), (map["properties"] as? Map<String, Any?>).orEmpty(), map["uuid"].toString(), map["timestamp"].toString())
            }
        },
        { events -> @Suppress("UNCHECKED_CAST") sender.sendBatch(path, label, events as List<BrimeLioEvent>) },
        { status -> status as Int >= 500 }, { false }, null, null, null, 0x3800,
    )
}
