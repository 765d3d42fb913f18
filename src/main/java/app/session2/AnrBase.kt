package app.session2

import com.uxcam.screenaction.utils.AndroidWindowRootsSource

/**
 * The SDK's shared components, created once per process: the source of the window roots that a
 * frame is captured from.
 */
class AnrBase private constructor() {
    private val rootsSource = AndroidWindowRootsSource()

    fun viewRootProvider(): AndroidWindowRootsSource = rootsSource

    companion object {
        private val instance = AnrBase()

        @JvmStatic
        fun getInstance(): AnrBase = instance
    }
}
