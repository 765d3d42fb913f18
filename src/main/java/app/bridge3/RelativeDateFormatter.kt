package app.bridge3

import android.text.format.DateUtils

/**
 * Formats an ISO date string as a localized relative time span such as "2 days ago".
 */
object RelativeDateFormatter : (String, String) -> String {

    override fun invoke(iso: String, name: String): String {
        val offsetMillis: Long

        // "Now" is captured before parsing and is the reference point for the relative span.
        val millis = System.currentTimeMillis()

        var result: Long? = null

        // If no formats are available, result stays null and the input string is returned
        // unchanged.
        val formats = DateParsing.formats.get()
        if (formats != null) {
            val inputTrimmed = iso.trim()
            var dateText = DateParsing.fractionRegex.replace(inputTrimmed) { "." + it.groupValues[1].take(3).padEnd(3, '0') }

            // A trailing Z means a zero offset.
            val matches: Boolean = dateText.endsWith("Z")
            if (matches) {
                dateText = dateText.removeSuffix("Z")
                offsetMillis = 0L
            } else {
                val tz = DateParsing.offsetRegex.find(dateText)
                if (tz != null) {
                    val group1: String = tz.groupValues[1]
                    val group2 = tz.groupValues[2]
                    val group3 = tz.groupValues[3]

                    // Offset sign "+", hours 05, minutes 30 gives 5*3600000 + 30*60000 =
                    // 19,800,000 ms.
                    val hours = group2.toLong()
                    val tz1 = hours * 60 * 60 * 1000
                    val mins = group3.toLong()
                    val tz2 = mins * 60 * 1000
                    val neg: Int = if (group1 == "-") -1 else +1
                    offsetMillis = (tz1 + tz2) * neg

                    // remove the timezone at the end (if present)
                    val end = tz.range.first
                    dateText = dateText.substring(0, end)
                } else {
                    offsetMillis = 0L
                }
            }

            // The first format that parses wins. runCatching turns parse failures into null, so
            // the next format is tried.
            for (dateFormat in formats) {
                val parsed = runCatching { dateFormat.parse(dateText) }.getOrNull()
                result = parsed?.time
                if (result != null) {
                    // Subtracting the offset moves a +05:30 time back 5.5 hours to its UTC
                    // instant.
                    result -= offsetMillis
                    break
                }
            }
        }


        if (result != null) {
            // Minute resolution: the span is never expressed in seconds.
            val fmtTime = DateUtils.getRelativeTimeSpanString(result, millis, DateUtils.MINUTE_IN_MILLIS)
            return fmtTime.toString()
        }

        // Text that no format can parse is returned as given.
        return iso
    }


}
