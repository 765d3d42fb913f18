/*
 * Wraps Log calls in a level check so message lambdas are built only when the configured level
 * admits them. Each level has two variants: a plain one, and one that also asks a LogThrottler.
 * logLevelAccepts takes the threshold from a per-filter setting and falls back to the global one.
 */
package com.mapbox.common

internal object LogEx {

    /**
     * lazyMsg is invoked only after the check passes, so a suppressed message is never built. A
     * null filter uses the global level.
     */
    fun logD(filter: String? = null, lazyMsg: () -> String) {
        if (logLevelAccepts(LoggingLevel.DEBUG, filter)) {
            Log.debug(lazyMsg(), filter)
        }
    }

    fun logE(filter: String? = null, lazyMsg: () -> String) {
        if (logLevelAccepts(LoggingLevel.ERROR, filter)) {
            Log.error(lazyMsg(), filter)
        }
    }

    fun logI(filter: String? = null, lazyMsg: () -> String) {
        if (logLevelAccepts(LoggingLevel.INFO, filter)) {
            Log.info(lazyMsg(), filter)
        }
    }

    fun logW(filter: String? = null, lazyMsg: () -> String) {
        if (logLevelAccepts(LoggingLevel.WARNING, filter)) {
            Log.warning(lazyMsg(), filter)
        }
    }

    /**
     * && short-circuits, so throttler.onLog() is called only for messages the level check accepts,
     * and rejected levels never touch the throttler's state.
     */
    fun logD(throttler: LogThrottler, filter: String? = null, lazyMsg: () -> String) {
        if (logLevelAccepts(LoggingLevel.DEBUG, filter) && throttler.onLog()) {
            Log.debug(lazyMsg(), filter)
        }
    }

    fun logE(throttler: LogThrottler, filter: String? = null, lazyMsg: () -> String) {
        if (logLevelAccepts(LoggingLevel.ERROR, filter) && throttler.onLog()) {
            Log.error(lazyMsg(), filter)
        }
    }

    fun logI(throttler: LogThrottler, filter: String? = null, lazyMsg: () -> String) {
        if (logLevelAccepts(LoggingLevel.INFO, filter) && throttler.onLog()) {
            Log.info(lazyMsg(), filter)
        }
    }

    fun logW(throttler: LogThrottler, filter: String? = null, lazyMsg: () -> String) {
        if (logLevelAccepts(LoggingLevel.WARNING, filter) && throttler.onLog()) {
            Log.warning(lazyMsg(), filter)
        }
    }

    /**
     * Accepts when the resolved level compares less than or equal to level. For example, with INFO
     * configured, a WARNING call passes only if WARNING compares at or above INFO. If no level can
     * be resolved, the result is false and nothing is logged.
     */
    fun logLevelAccepts(level: LoggingLevel, filter: String?): Boolean {
        return if (null == filter) {
            LogConfiguration.getLoggingLevel()
        } else {
            // A filter with no level of its own inherits the global one rather than switching
            // logging off.
            LogConfiguration.getLoggingLevel(filter) ?: LogConfiguration.getLoggingLevel()
        }?.let { configurableLevel ->
            configurableLevel < level || configurableLevel == level
        } ?: false // hard-coded default value..?
    }
}
