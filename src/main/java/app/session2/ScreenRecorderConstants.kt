package app.session2

import android.app.Application
import com.uxcam.UXCam
import kotlinx.coroutines.sync.Mutex

/** The SDK's shared settings and services: the upload scheduler reads [remoteConfig], the stop controller stops through [sessionStopCoordinator]. */
class ScreenRecorderConstants {
    @JvmField val remoteConfig = UploadNetworkConfig()
    @JvmField val sessionStopCoordinator = SessionStopCoordinator()

    /** The process's stop controller on the SDK's state machine, made on first use with the app's context. */
    val stopController: SessionStopController by lazy {
        SessionStopController(UXCam.appContext!!.applicationContext as Application, Mutex(), UXCam.lifecycle())
    }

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
