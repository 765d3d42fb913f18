package auth.credentials

import android.graphics.Rect
import android.view.WindowInsets
import android.view.WindowManager
import app.screenshot.occlusion.FrameCaptureRequest

/**
 * Holds the capture's helpers, created once on first use. Kind 3 is the one the occlusion renderer
 * creates, for its keyboard detector.
 */
class CredentialsManager(val kind: Int) {
    private val keyboardDetector = KeyboardDetector()

    fun keyboardDetector(): KeyboardDetector = keyboardDetector

    /**
     * Finds the soft keyboard among a frame's windows: an input method window, or the IME inset of
     * the activity's window.
     */
    class KeyboardDetector {
        /** The input method windows' bounds on screen. */
        fun keyboardRects(request: FrameCaptureRequest): List<Rect> =
            request.viewRoots.filter { isInputMethod(it.params.type) }.map { Rect(it.bounds) }

        /** The input method windows' bounds relative to the activity's window. */
        fun imeWindowRects(request: FrameCaptureRequest): List<Rect> {
            val decor = request.activity.window.decorView
            val main = request.viewRoots.firstOrNull { it.view.rootView === decor.rootView } ?: return keyboardRects(request)
            return keyboardRects(request).map { Rect(it.left - main.bounds.left, it.top - main.bounds.top, it.right - main.bounds.left, it.bottom - main.bounds.top) }
        }

        /** The keyboard's height from the activity window's IME inset, 0 when it is hidden. */
        fun keyboardHeight(request: FrameCaptureRequest): Int {
            val insets = request.activity.window.decorView.rootWindowInsets ?: return 0
            return insets.getInsets(WindowInsets.Type.ime()).bottom
        }

        private fun isInputMethod(type: Int) =
            type == WindowManager.LayoutParams.TYPE_INPUT_METHOD || type == WindowManager.LayoutParams.TYPE_INPUT_METHOD_DIALOG
    }

    companion object {
        @JvmStatic
        var instance: CredentialsManager? = null
    }
}
