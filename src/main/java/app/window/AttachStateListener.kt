/*
 * A view attach-state listener whose mode decides what happens on attach or detach. Every mode
 * except 1 acts on attach, and modes 1 and 2 act on detach. Most branches unregister the listener
 * after acting, so the work runs once.
 */
package app.window

import android.app.Activity
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import io.flutter.plugin.platform.A_2
import io.flutter.plugin.platform.z_2
import java.lang.ref.WeakReference
import overlays.OverlayView
import processors.ProcessorController

class AttachStateListener : View.OnAttachStateChangeListener {
    val mode: Int
    val target: Any?
    val extra: Any?

    constructor(view: View?, mode: Int, extra: Any?) {
        this.mode = mode
        target = view
        this.extra = extra
    }

    /**
     * Mode 0 holds the activity weakly, so a view that never attaches does not keep the activity
     * alive.
     */
    constructor(sidecarCompat: DrawOptions, activity: Activity?) {
        mode = 0
        target = sidecarCompat
        extra = WeakReference(activity)
    }

    private fun onAttachedNoOp(view: View) {}

    private fun onDetachedNoOp(view: View) {}

    /**
     * Mode 0 registers only if the activity still exists and its window has a token. Mode 2
     * inserts the overlay at child index 0, behind existing children. Any other mode except 1
     * installs a draw listener on the target. Modes 0, 2 and the fallback unregister the listener.
     */
    override fun onViewAttachedToWindow(view: View) {
        when (mode) {
            0 -> {
                view.removeOnAttachStateChangeListener(this)
                val activity = (extra as WeakReference<*>).get() as Activity?
                val token: IBinder? = activity?.window?.attributes?.token
                if (activity != null && token != null) {
                    (target as DrawOptions).register(token, activity)
                }
            }
            1 -> Unit
            2 -> {
                val overlay = extra as OverlayView
                (target as ViewGroup).addView(overlay, 0)
                view.removeOnAttachStateChangeListener(this)
            }
            else -> {
                val listener = z_2(0, this)
                val targetView = target as View
                val drawListener = A_2(targetView, listener)
                targetView.viewTreeObserver.addOnDrawListener(drawListener)
                targetView.removeOnAttachStateChangeListener(this)
            }
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        when (mode) {
            0 -> Unit
            // Mode 1 cleans up on detach: it unregisters from the target and disposes the
            // controller.
            1 -> {
                (target as View).removeOnAttachStateChangeListener(this)
                (extra as ProcessorController).dispose()
            }
            // Attach and detach run the same code in mode 2, so whichever event arrives first adds
            // the overlay and then unregisters the listener.
            2 -> {
                val overlay = extra as OverlayView
                (target as ViewGroup).addView(overlay, 0)
                view.removeOnAttachStateChangeListener(this)
            }
            else -> Unit
        }
    }
}
