package analytics.view

import com.segment.analytics.kotlin.core.platform.plugins.logger.LogKind
import java.util.Date

/**
 * A log entry of the given [kind] with its [message] and the time it was created.
 *
 * @param [kind] The kind of log message.
 * @param [message] The message to log.
 */
class LogMessage2(val kind: LogKind, val message: String) {

    /**
     * The date and time when this message was created.
     */
    val dateTime = Date()

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        // Creation time takes part, so two messages with equal kind and text made in different
        // milliseconds are unequal.
        if (o !is LogMessage2) return false

        val that = o as LogMessage2?

        if (kind != that!!.kind) return false
        if (message != that.message) return false
        if (dateTime != that.dateTime) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same three fields as `equals`, keeping equal messages at equal hashes.
        var result = kind.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + dateTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "LogMessage(" +
                "kind=" + kind +
                ", message=" + message +
                ", dateTime=" + dateTime +
                ')'
    }
}
