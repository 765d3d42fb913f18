package app.session2

import app.bridge.dispatch.TaggedDispatcher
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
         * @return TaggedDispatcher containing only crash rules
         */
        @JvmStatic
        fun filterCrashRules(array: JSONArray): TaggedDispatcher {
            val allRules = ruleHelper.parseFilters(array)

            // Keeps criteria whose attribute is CRASH; every other criterion is dropped.
            val crashRules = allRules.criteria.filter { criterion ->
                criterion.attribute() == BooleanAttribute.CRASH
            }

            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                // Logging failures are caught and printed so filtering still returns a result.
                try {
                    // The ignored count is total minus kept, e.g. 7 parsed criteria with 2 crash
                    // rules logs 5 ignored.
                    Verbose.Companion.logInternal(
                        "Crash-only filter engine: " + crashRules.size + " crash rules (" +
                                (allRules.criteria.size - crashRules.size) + " non-crash rules ignored)",
                        Verbose.LogLevel.DEBUG,
                        tag
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            return TaggedDispatcher(crashRules)
        }
    }
}
