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
    @JvmField val first: LogsApi,
    @JvmField val second: Map<String, Any?>,
    @JvmField val third: String,
) : Function1<OutputStream, Unit> {
    override fun invoke(p1: OutputStream) {
        val ne = first
        val map = second
        val s1 = third
        val stream = p1
        // Metadata is added to map before serializing, so it is included in the output.
        ne.attachMetadata(map, s1)
        val sh = ne.config.serializer()
        val writer = OutputStreamWriter(stream, StandardCharsets.UTF_8)
        val bw = BufferedWriter(writer, 8192)
        sh.gson.toJson(map, Map::class.java, bw)
        // Only the writer is flushed. The stream is left open for the caller.
        bw.flush()
    }
}
