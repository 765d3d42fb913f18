/*
 * Immutable inputs for one verification: environment, device, app, optional session, connectivity,
 * optional pending counts and a force-refresh flag.
 */
package app.session2

import com.uxcam.internals.ConnectivityState

internal data class VerificationContext(
    val environment: VerificationEnvironment,
    val deviceInfo: DeviceInfo,
    val appInfo: AppInfo,
    val sessionInfo: SessionInfo2?,
    val networkStatus: ConnectivityState,
    val pendingCounts: PendingCounts?,
    val forceRefresh: Boolean,
)
