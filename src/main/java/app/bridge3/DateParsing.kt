package app.bridge3

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** What RelativeDateFormatter parses an ISO 8601 date with. */
object DateParsing {
    /** A fraction of a second. */
    val fractionRegex = Regex("""\.(\d+)""")

    /** A UTC offset at the end: sign, hours, minutes. */
    val offsetRegex = Regex("""([+-])(\d{2}):?(\d{2})$""")

    /** The formats tried in order (in UTC), one list per thread as SimpleDateFormat is not thread-safe. */
    val formats: ThreadLocal<List<SimpleDateFormat>> = ThreadLocal.withInitial {
        listOf("yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd").map {
            SimpleDateFormat(it, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        }
    }
}
