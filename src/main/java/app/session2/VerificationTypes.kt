package app.session2

import com.uxcam.datamodel.UXConfig

/** What a verification gives back: the verified settings ([SettingsSuccess]) or why it failed ([SettingsFailure]). */
sealed class Result

/** The files waiting on the device that a verification request reports. */
data class PendingCounts(
    val pendingUploadCount: Long,
    val pendingVideoCount: Long,
    val pendingDebugLogCount: Long,
)

/** The limits a verification answer sets on what the device keeps; null where it sets none. */
data class VerifyLimits(
    val maxPendingSessions: Int? = null,
    val maxOfflineVideos: Int? = null,
)

/** Why a session starts: the app's start with its configuration, a new session, a return to the foreground, the SDK itself. */
abstract class SessionTrigger

/** The app started the SDK with [config] (UXCam.startWithConfiguration). */
class ActivityStartRequest(val config: UXConfig) : SessionTrigger()

/**
 * The settings of the app key's last verification, kept for when the verify server cannot be
 * reached. Only VerificationManager writes that cache, after a verified session, and it is not built
 * (README), so none are kept.
 */
@Suppress("UNUSED_PARAMETER")
internal fun loadCachedVerification(verifier: SessionVerifier, appKey: String): Result? = null
