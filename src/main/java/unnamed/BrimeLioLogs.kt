package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.util.Log
import com.brimelio.logs.BrimeLioLogSeverity
import com.google.gson.Gson
import java.io.File
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import java.util.Date
import java.util.TimerTask
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadLocalRandom
import java.util.concurrent.atomic.AtomicLong
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.BufferedSink

/**
 * The Brimelio SDK's settings that its logs path reads: its API key (the project token), host, name
 * and version, the logs queue's limits and folder, its logger, clock, network monitor and JSON
 * serializer.
 */
open class ConfigProvider(
    @JvmField val apiKey: String,
    @JvmField val host: String,
    @JvmField val sdkName: String,
    @JvmField val sdkVersion: String,
) {
    @JvmField var flushAt = 20
    @JvmField var maxBatchSize = 50
    @JvmField var maxBufferSize = 1000
    @JvmField var flushIntervalSeconds = 30
    /** The queue's folder under its storage path: one a project key. */
    @JvmField var folderName = apiKey
    @JvmField var logger = BrimeLioLogger { Log.i("Brimelio", it) }
    @JvmField var dateProvider = DateProvider()
    /** Without a monitor the queue takes the network as connected. */
    @JvmField var networkStatus: NetworkConnectivity? = null
    /** Whether the flags are loaded with the remote config. */
    @JvmField var preloadFeatureFlags = true
    private val serializer = BrimeLioSerializer(Gson())

    fun serializer(): BrimeLioSerializer = serializer
}

fun interface BrimeLioLogger {
    fun log(message: String)
}

class DateProvider {
    fun now() = Date()

    fun secondsFromNow(seconds: Int) = Date(System.currentTimeMillis() + seconds * 1000L)
}

class BrimeLioSerializer(@JvmField val gson: Gson) {
    /** Writes the value as JSON to the stream, which stays open. */
    fun write(value: Any?, stream: OutputStream) {
        val writer = OutputStreamWriter(stream, StandardCharsets.UTF_8)
        gson.toJson(value, writer)
        writer.flush()
    }
}

/** The attributes every log record's resource carries (the app, the device). */
class AttributesState(@JvmField val value: Map<String, Any?>)

/** One log record, in the order the SDK's stored record reader (StoredLogReader) builds it. */
class LogRecord(
    @JvmField val body: String,
    @JvmField val severity: BrimeLioLogSeverity,
    @JvmField val attributes: Map<String, Any?>,
    @JvmField val traceId: String?,
    @JvmField val spanId: String?,
    @JvmField val flags: Int?,
    @JvmField val distinctId: String?,
    @JvmField val sessionId: String?,
    @JvmField val screenName: String?,
    @JvmField val featureFlags: List<*>,
    @JvmField val appState: String?,
    @JvmField val timeUnixNano: String,
    @JvmField val observedTimeUnixNano: String,
) {
    companion object {
        @JvmField val lastTimestamp = AtomicLong()

        /** Now in nanoseconds (milliseconds * 1_000_000), strictly increasing over calls (moved out of MiscHelpers). */
        @JvmStatic
        fun nextUniqueTimestamp(millis: Long?): String {
            // Millisecond time scaled by 1_000_000, e.g. 1_000 ms gives 1_000_000_000.
            val nanos = (millis ?: System.currentTimeMillis()) * 1_000_000L

            // Strictly increasing value, even for calls within the same millisecond.
            var counter: AtomicLong
            var last: Long
            var next: Long
            // Retries until the CAS wins. If the stored value is already at or past nanos, the result
            // is last + 1. Two calls in the same millisecond give 1_000_000_000 and then
            // 1_000_000_001.
            do {
                counter = lastTimestamp
                last = counter.get()
                next = if (nanos > last) nanos else last + 1L
            } while (!counter.compareAndSet(last, next))
            return next.toString()
        }
    }
}

/** Writes a log record into its queue file, under the names StoredLogReader reads back. */
class StoredLogWriter(@JvmField val config: ConfigProvider) : Function2<LogRecord, OutputStream, Unit> {
    override fun invoke(record: LogRecord, stream: OutputStream) {
        val stored = mapOf(
            "body" to record.body, "level" to record.severity.severityText, "attributes" to record.attributes,
            "timeUnixNano" to record.timeUnixNano, "observedTimeUnixNano" to record.observedTimeUnixNano,
            "featureFlagKeys" to record.featureFlags, "traceFlags" to record.flags, "traceId" to record.traceId,
            "spanId" to record.spanId, "distinctId" to record.distinctId, "sessionId" to record.sessionId,
            "screenName" to record.screenName, "appState" to record.appState,
        )
        config.serializer().write(stored, stream)
    }
}

/** What a queue's sender answers: the keys of the items that failed, and a retry-after hint in seconds. */
class BatchResult @JvmOverloads constructor(
    @JvmField val failedKeys: Set<String> = emptySet(),
    @JvmField val retryAfter: Int? = null,
)

/** OpenTelemetry's attribute list: each value under its type's key. */
object AttributeEncoder {
    @JvmStatic
    fun encode(attributes: Map<String, Any?>): List<Map<String, Any?>> = attributes.map { (key, value) ->
        mapOf("key" to key, "value" to encodeValue(value))
    }

    private fun encodeValue(value: Any?): Map<String, Any?> = when (value) {
        is Boolean -> mapOf("boolValue" to value)
        is Int, is Long -> mapOf("intValue" to value.toString())
        is Number -> mapOf("doubleValue" to value.toDouble())
        is Collection<*> -> mapOf("arrayValue" to mapOf("values" to value.map { encodeValue(it) }))
        else -> mapOf("stringValue" to value.toString())
    }
}

/**
 * The Brimelio SDK's API: uploads batches of log records, and of its events queue, to its host, one
 * request at a time, and logs what the host answered; fetches the remote config and the user's flags.
 */
class LogsApi(@JvmField val config: ConfigProvider) {
    @JvmField val client = OkHttpClient()
    @JvmField val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun baseUrl(): String = config.host.trimEnd('/')

    /**
     * The metadata of the SDK's other requests (not in the tree) goes here; a logs payload carries
     * its own in its resource attributes, and its key in the url, so nothing is added to it.
     */
    fun attachMetadata(map: Map<String, Any?>, url: String) {}

    fun enqueue(request: Request, retried: Boolean, label: String = "logs") {
        executor.execute {
            try {
                client.newCall(request).execute().use { response ->
                    if (response.isSuccessful) Log.i("Brimelio", "$label sent (${response.code})")
                    else Log.e("Brimelio", "$label refused: " + BrimeLioApiError(response.code, response.message, null, response.body?.string()))
                }
            } catch (e: java.io.IOException) {
                Log.e("Brimelio", "$label not sent: $e")
            }
        }
    }

    /** Sends the records with the resource's attributes (the logs upload role of LambdaDispatcher2, kind 28). */
    fun sendLogs(attributesState: AttributesState, records: List<LogRecord>): BatchResult {
        val logsApi: LogsApi = this
        val baseAttributes = attributesState.value
        val config: ConfigProvider = logsApi.config
        val sdkName: String = config.sdkName
        val sdkVersion: String = config.sdkVersion
        val resourceAttributes = LinkedHashMap<String, Any?>()
        // Base attributes go in first, so the two telemetry keys overwrite any same-named
        // base entries.
        resourceAttributes.putAll(baseAttributes)
        resourceAttributes["telemetry.sdk.name"] = sdkName
        resourceAttributes["telemetry.sdk.version"] = sdkVersion

        val logRecords = records.map { record ->
            val severity: BrimeLioLogSeverity = record.severity
            val featureFlags: Collection<*> = record.featureFlags
            val attributes = LinkedHashMap<String, Any?>()
            val distinctId = record.distinctId
            if (distinctId != null) {
                attributes["brimelioDistinctId"] = distinctId
            }
            val sessionId = record.sessionId
            if (sessionId != null) {
                attributes["sessionId"] = sessionId
            }
            val screenName = record.screenName
            if (screenName != null) {
                attributes["screen.name"] = screenName
            }
            val appState = record.appState
            if (appState != null) {
                attributes["app.state"] = appState
            }
            if (!featureFlags.isEmpty()) {
                attributes["feature_flags"] = featureFlags
            }
            // Record attributes are added last and override the fixed keys above, such as
            // "sessionId".
            attributes.putAll(record.attributes)

            val entry = LinkedHashMap<String, Any?>()
            entry["timeUnixNano"] = record.timeUnixNano
            entry["observedTimeUnixNano"] = record.observedTimeUnixNano
            entry["severityNumber"] = severity.severityNumber
            entry["severityText"] = severity.severityText
            entry["body"] = mapOf("stringValue" to record.body)
            // Null optional fields and an empty attribute map are left out of the entry
            // entirely rather than sent as null.
            if (!attributes.isEmpty()) {
                entry["attributes"] = AttributeEncoder.encode(attributes)
            }
            val traceId = record.traceId
            if (traceId != null) {
                entry["traceId"] = traceId
            }
            val spanId = record.spanId
            if (spanId != null) {
                entry["spanId"] = spanId
            }
            val flags: Number? = record.flags
            if (flags != null) {
                entry["flags"] = flags.toInt()
            }
            entry
        }

        // All records share one resource and one scope, both named by the SDK name and
        // version.
        val payload = mapOf(
            "resourceLogs" to listOf(
                mapOf(
                    "resource" to mapOf("attributes" to AttributeEncoder.encode(resourceAttributes)),
                    "scopeLogs" to listOf(
                        mapOf(
                            "scope" to mapOf("name" to sdkName, "version" to sdkVersion),
                            "logRecords" to logRecords
                        )
                    )
                )
            )
        )
        // The API key travels as a query parameter and is appended as given.
        val url = logsApi.baseUrl() + "/i/v1/logs?token=" + config.apiKey
        logsApi.send(newRequest(logsApi, url, null, null, RequestBodyWriter(23, logsApi, payload, url), 6), "logs")
        // A result is returned once the host has accepted the request.
        return BatchResult()
    }

    /** The project's remote config (null when the host has none); a refusal throws. */
    fun fetchRemoteConfig(): RemoteConfig? =
        call(Request.Builder().url(baseUrl() + "/config?token=" + config.apiKey).build(), RemoteConfig::class.java)

    /** The user's feature flags, computed by the host; a refusal throws. */
    fun fetchFlags(distinctId: String, anonymousId: String?, groups: Map<String, Any?>?, personProperties: Map<String, Any?>?): FlagsResponse? {
        val body = mapOf("distinct_id" to distinctId, "anon_distinct_id" to anonymousId, "groups" to groups, "person_properties" to personProperties)
        val json = config.serializer().gson.toJson(body).toRequestBody("application/json; charset=utf-8".toMediaType())
        return call(Request.Builder().url(baseUrl() + "/flags?token=" + config.apiKey).post(json).build(), FlagsResponse::class.java)
    }

    private fun <T> call(request: Request, type: Class<T>): T? = client.newCall(request).execute().use { response ->
        val text = response.body?.string()
        if (!response.isSuccessful) throw BrimeLioApiError(response.code, response.message, null, text)
        config.serializer().gson.fromJson(text, type)
    }

    private fun send(request: Request, label: String) {
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw BrimeLioApiError(response.code, response.message, null, response.body?.string())
            Log.i("Brimelio", "$label sent (${response.code})")
        }
    }

    /** Sends a batch of the events (or snapshots) queue to its intake at path, the API key as for the logs. */
    fun sendBatch(path: String, label: String, events: List<BrimeLioEvent>): BatchResult {
        val url = baseUrl() + path + "?token=" + config.apiKey
        send(newRequest(this, url, null, null, RequestBodyWriter(23, this, mapOf("batch" to events.map { it.toMap() }), url), 6), label)
        return BatchResult()
    }

    companion object {
        /** A POST of the written body to the url (the headers and flags of the SDK's other requests are not used here). */
        @JvmStatic
        fun newRequest(api: LogsApi, url: String, method: String?, headers: Map<String, String>?, body: RequestBodyWriter, flags: Int): Request =
            Request.Builder().url(url).post(object : RequestBody() {
                override fun contentType() = "application/json; charset=utf-8".toMediaType()

                override fun writeTo(sink: BufferedSink) = body.invoke(sink.outputStream())
            }).build()

        /**
         * The logs queue: records are stored in files under storagePath and sent in batches by
         * sendLogs with the given resource attributes (as the SDK builds its events queue).
         */
        @JvmStatic
        fun createQueue(api: LogsApi, attributesState: AttributesState, storagePath: String, executor: ExecutorService): DiskEventQueue {
            val writer = StoredLogWriter(api.config)
            val config = DiskQueueConfig(
                storagePath, "logs",
                { (it as ConfigProvider).maxBufferSize }, { (it as ConfigProvider).flushIntervalSeconds },
                { (it as ConfigProvider).maxBatchSize }, { (it as ConfigProvider).flushAt },
                { record, stream -> writer.invoke(record as LogRecord, stream as OutputStream) },
                StoredLogReader(api.config),
                { records -> @Suppress("UNCHECKED_CAST") api.sendLogs(attributesState, records as List<LogRecord>) },
                { status -> status as Int >= 500 }, { false }, null, null, null, 0x3800,
            )
            return DiskEventQueue(api.config, config, executor)
        }
    }
}

/** A fresh value in [0, 1) on every call: the disk queue's backoff jitter (ServiceFactory2 kind 10, moved here). */
class RandomFraction : Function0<Double> {
    override fun invoke(): Double = ThreadLocalRandom.current().nextDouble()
}

/** The logs queue's batch size (at least 1) and how many queued items start a flush. */
class QueueLimits {
    @JvmField var batchSize = 1
    @JvmField var flushAt = 1
}

/** The disk queue's file and executor helpers. */
object QueueFiles {
    /** Oldest first, so the leading files are the ones dropped over the limits. */
    @JvmField val byAge: Comparator<File> = compareBy { it.lastModified() }

    @JvmStatic
    fun executeQuietly(runnable: Runnable, executor: Executor) {
        try {
            executor.execute(runnable)
        } catch (e: RejectedExecutionException) {
        }
    }

    @JvmStatic
    fun deleteQuietly(config: ConfigProvider, file: File) {
        try {
            file.delete()
        } catch (e: Throwable) {
            config.logger.log("Failed to delete ${file.name}: $e.")
        }
    }

    @JvmStatic
    fun directoryExists(config: ConfigProvider, dir: File): Boolean = try {
        dir.isDirectory
    } catch (e: Throwable) {
        config.logger.log("Failed to read ${dir.name}: $e.")
        false
    }

    /**
     * Whether a batch the host refused is dropped: one item too large (413) can never be sent; a
     * larger batch halves the batch size instead and is kept.
     */
    @JvmStatic
    fun shouldDropBatch(error: BrimeLioApiError, limits: QueueLimits, size: Int, logger: BrimeLioLogger, isRetryable: Function1<Any?, Any?>, label: String): Boolean {
        if (error.statusCode != 413) return false
        if (size <= 1) {
            logger.log("Dropping 1 $label: too large for the host.")
            return true
        }
        limits.batchSize = maxOf(1, size / 2)
        logger.log("Batch of $size $label too large, sending ${limits.batchSize} at a time.")
        return false
    }
}

/** The queue's flush timer task. */
class TimerTask2(@JvmField val kind: Int, @JvmField val queue: DiskEventQueue) : TimerTask() {
    override fun run() = queue.flush()
}

/** One flush of the queue on its executor: sends batches unless paused or offline, then clears the flushing flag. */
class FlushRunnable(@JvmField val queue: DiskEventQueue, @JvmField val kind: Int) : Runnable {
    override fun run() {
        val config = queue.environment
        if (!queue.canProcess()) {
            config.logger.log("Cannot flush the Queue.")
            queue.flushing.set(false)
            return
        }
        val network = config.networkStatus
        if (network != null && !network.isConnected()) {
            config.logger.log("Network isn't connected.")
            queue.flushing.set(false)
            return
        }
        queue.handleFlushResult(FlushQueueAction(queue, 2))
    }
}

/** Whether the device is online, and callbacks run when a network becomes available. */
class NetworkConnectivity(context: Context) {
    private val manager = context.getSystemService(ConnectivityManager::class.java)!!
    private var callback: ConnectivityManager.NetworkCallback? = null
    @JvmField val lock = Any()
    @JvmField val callbacks = ArrayList<Function0<*>>()

    @Suppress("DEPRECATION")
    fun isConnected(): Boolean = manager.activeNetworkInfo?.isConnected == true

    fun startMonitoring() {
        if (callback != null) return
        callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                synchronized(lock) { callbacks.toList() }.forEach { it.invoke() }
            }
        }.also { manager.registerDefaultNetworkCallback(it) }
    }

    fun stopMonitoring() {
        callback?.let { manager.unregisterNetworkCallback(it) }
        callback = null
    }
}
