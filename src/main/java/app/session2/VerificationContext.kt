package app.session2

import com.uxcam.internals.ConnectivityState as or

/**
 * Groups the inputs for one verification pass. sessionInfo and pendingCounts may be null.
 */
internal data class VerificationContext(
    val environment: VerificationEnvironment,
    val deviceInfo: DeviceInfo,
    val appInfo: AppInfo,
    val sessionInfo: SessionInfo2?,
    val networkStatus: or,
    val pendingCounts: PendingCounts?,
    val forceRefresh: Boolean,
)
