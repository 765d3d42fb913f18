package app.session2

/** The SDK's shared settings; of them the upload scheduler reads [remoteConfig]. */
class ScreenRecorderConstants {
    @JvmField val remoteConfig = UploadNetworkConfig()

    companion object {
        private val shared by lazy { ScreenRecorderConstants() }

        @JvmStatic
        fun getInstance(): ScreenRecorderConstants = shared
    }
}

/**
 * The verified settings' network rule for uploads: with [unlimited] or [allowAll] any connected
 * network; [mode] 1 an unmetered one unless Wi-Fi is on already; any other mode any connected network.
 */
class UploadNetworkConfig {
    @Volatile @JvmField var unlimited: Boolean = false
    @Volatile @JvmField var allowAll: Boolean = false
    @Volatile @JvmField var mode: Int = 0
}

/** Whether the scheduler could hand the upload to WorkManager. */
sealed class ResultSignal

object SignalSuccess : ResultSignal() {
    override fun toString(): String = "SignalSuccess"
}

class SignalFailure(val exception: Exception) : ResultSignal() {
    override fun toString(): String = "SignalFailure(" + exception + ")"
}
