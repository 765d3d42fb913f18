/*
 * Turns an ISO timestamp into a relative span measured against the current clock, and returns the
 * input unchanged when it cannot be parsed. It normalises fractional seconds to three digits,
 * strips a trailing Z or numeric offset while keeping the offset in milliseconds, then tries each
 * format from DateParsing.formats until one parses.
 */
package app.bridge3

import android.text.format.DateUtils

/**
 * Formats an ISO date string as a localized relative time span such as "2 days ago".
 */
object RelativeDateFormatter : (String, String) -> String {

    override fun invoke(iso: String, name: String): String {
        val offsetMillis: Long

        val millis = System.currentTimeMillis()

        var result: Long? = null

        val formats = DateParsing.formats.get()
        if (formats != null) {
            val inputTrimmed = iso.trim()
            // Group 1 is cut or zero-padded to three characters, so 5 becomes .500 and 123456
            // becomes .123.
            var dateText = DateParsing.fractionRegex.replace(inputTrimmed) { "." + it.groupValues[1].take(3).padEnd(3, '0') }

            val matches: Boolean = dateText.endsWith("Z")
            if (matches) {
                dateText = dateText.removeSuffix("Z")
                offsetMillis = 0L
            } else {
                val offsetMatch = DateParsing.offsetRegex.find(dateText)
                if (offsetMatch != null) {
                    val signText: String = offsetMatch.groupValues[1]
                    val hoursText = offsetMatch.groupValues[2]
                    val minutesText = offsetMatch.groupValues[3]

                    val hours = hoursText.toLong()
                    val hoursMillis = hours * 60 * 60 * 1000
                    val mins = minutesText.toLong()
                    val minutesMillis = mins * 60 * 1000
                    val sign: Int = if (signText == "-") -1 else +1
                    // For the groups +, 05 and 30 this gives (18,000,000 + 1,800,000) × 1 =
                    // 19,800,000 ms; a - sign makes the result negative.
                    offsetMillis = (hoursMillis + minutesMillis) * sign

                    // remove the timezone at the end (if present)
                    val end = offsetMatch.range.first
                    dateText = dateText.substring(0, end)
                } else {
                    offsetMillis = 0L
                }
            }

            for (dateFormat in formats) {
                val parsed = runCatching { dateFormat.parse(dateText) }.getOrNull()
                result = parsed?.time
                if (result != null) {
                    // A +05:30 offset moves the parsed instant 5.5 hours earlier.
                    result -= offsetMillis
                    break
                }
            }
        }


        if (result != null) {
            val fmtTime = DateUtils.getRelativeTimeSpanString(result, millis, DateUtils.MINUTE_IN_MILLIS)
            return fmtTime.toString()
        }

        // Reached when formats is null or when no format parses the text.
        return iso
    }


}
