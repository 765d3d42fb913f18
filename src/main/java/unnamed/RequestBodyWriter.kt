package unnamed

import java.io.BufferedWriter
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets

/**
 * Writes the body of a logs or events request: the payload as JSON (the logs serializer role of the merged
 * SwitchLambda, kind 23, moved here).
 */
class RequestBodyWriter(
    @JvmField val kind: Int,
    @JvmField val logsApi: LogsApi,
    @JvmField val payload: Map<String, Any?>,
    @JvmField val url: String,
) : Function1<OutputStream, Unit> {
    override fun invoke(stream: OutputStream) {
        // Metadata is added to payload before serializing, so it is included in the output.
        logsApi.attachMetadata(payload, url)
        val serializer = logsApi.config.serializer()
        val writer = OutputStreamWriter(stream, StandardCharsets.UTF_8)
        val bw = BufferedWriter(writer, 8192)
        serializer.gson.toJson(payload, Map::class.java, bw)
        // Only the writer is flushed. The stream is left open for the caller.
        bw.flush()
    }
}
