package app.session2

import com.uxcam.screenaction.log.Verbose
import org.json.JSONArray

/**
 * Keeps only the crash rules of a parsed rule set.
 */
abstract class CrashRuleFilter {
    companion object {
        @JvmField
        val ruleHelper = FilterParser

        /**
         * Filters only crash rules from the raw rules JSON.
         *
         * @param array the raw rules
         * @return the crash rules
         */
        @JvmStatic
        fun filterCrashRules(array: JSONArray): List<Criterion> {
            val allRules = ruleHelper.parseFilters(array).criteria as List<*>

            // Keeps criteria whose attribute is CRASH; every other criterion is dropped.
            val crashRules = allRules.filterIsInstance<Criterion>().filter { criterion ->
                criterion.attribute == BooleanAttribute
            }

            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                // Logging failures are caught and printed so filtering still returns a result.
                try {
                    // The ignored count is total minus kept, e.g. 7 parsed criteria with 2 crash
                    // rules logs 5 ignored.
                    Verbose.Companion.logInternal(
                        "Crash-only filter engine: " + crashRules.size + " crash rules (" +
                                (allRules.size - crashRules.size) + " non-crash rules ignored)",
                        Verbose.LogLevel.DEBUG,
                        tag
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            return crashRules
        }
    }
}
