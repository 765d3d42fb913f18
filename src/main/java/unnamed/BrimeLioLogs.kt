package unnamed

import android.util.Log
import com.brimelio.logs.BrimeLioLogSeverity
import com.google.gson.Gson
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.BufferedSink

/** The logs settings of the Brimelio SDK: its API key (the project token), host, and name and version. */
class LogsConfig(
    @JvmField val apiKey: String,
    @JvmField val host: String,
    @JvmField val sdkName: String,
    @JvmField val sdkVersion: String,
)

/** The attributes every log record's resource carries (the app, the device). */
class AttributesState(@JvmField val value: Map<String, Any?>)

/** One log record, in the order the SDK's stored record reader (SettingsApplier kind 1) builds it. */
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
)

/** What a logs upload answers at once: the request is queued, not yet sent. */
class LogSendResult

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

/** The body of a logs request: the payload as JSON (the SDK's logs serializer, SwitchLambda kind 23). */
class RequestBodyWriter(
    @JvmField val kind: Int,
    @JvmField val api: LogsApi,
    @JvmField val payload: Map<String, Any?>,
    @JvmField val url: String,
) : RequestBody() {
    override fun contentType() = "application/json; charset=utf-8".toMediaType()

    override fun writeTo(sink: BufferedSink) {
        sink.writeUtf8(Gson().toJson(payload))
    }
}

/**
 * The Brimelio SDK's logs API: uploads batches of log records to its host, one request at a time,
 * and logs what the host answered.
 */
class LogsApi(@JvmField val config: LogsConfig) {
    @JvmField val client = OkHttpClient()
    @JvmField val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun baseUrl(): String = config.host.trimEnd('/')

    fun enqueue(request: Request, retried: Boolean) {
        executor.execute {
            try {
                client.newCall(request).execute().use { response ->
                    if (response.isSuccessful) Log.i("Brimelio", "logs sent (${response.code})")
                    else Log.e("Brimelio", "logs refused: " + BrimeLioApiError(response.code, response.message, null, response.body?.string()))
                }
            } catch (e: java.io.IOException) {
                Log.e("Brimelio", "logs not sent: $e")
            }
        }
    }

    /** Sends the records with the resource's attributes (the logs upload role of LambdaDispatcher2, kind 28). */
    fun sendLogs(attributesState: AttributesState, records: List<LogRecord>): LogSendResult {
        val logsApi: LogsApi = this
        val baseAttributes = attributesState.value
        val config: LogsConfig = logsApi.config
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
        logsApi.enqueue(newRequest(logsApi, url, null, null, RequestBodyWriter(23, logsApi, payload, url), 6), false)
        // A result is returned right after enqueueing, before the request has run.
        return LogSendResult()
    }

    companion object {
        /** A POST of the body to the url (the headers and flags of the SDK's other requests are not used here). */
        @JvmStatic
        fun newRequest(api: LogsApi, url: String, method: String?, headers: Map<String, String>?, body: RequestBodyWriter, flags: Int): Request =
            Request.Builder().url(url).post(body).build()
    }
}
