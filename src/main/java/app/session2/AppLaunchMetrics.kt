/*
 * Mutable holder of app launch timings and start type, which it can export as a map.
 */
package app.session2

public data class AppLaunchMetrics(public var timeToStart: Long, public var timeToInitialDisplay: Long, public var timeToInteractive: Long, public var startType: String) {
    /**
     * Keys match the property names and keep this insertion order.
     */
    public fun toMap(): Map<String, Any?> = mapOf(
        "startType" to startType,
        "timeToStart" to timeToStart,
        "timeToInitialDisplay" to timeToInitialDisplay,
        "timeToInteractive" to timeToInteractive
    )
}
