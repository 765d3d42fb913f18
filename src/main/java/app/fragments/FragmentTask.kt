package app.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.session2.NavHostFragmentDetector
import app.session2.ScreenTaggingCoordinator
import com.uxcam.internals.ScreenEventSource
import com.uxcam.internals.TrackingMode

/**
 * The SDK's fragment callbacks, one instance for every FragmentActivity's manager (the screen tagging registers
 * it when the activity is created): a resumed fragment names the screen with its class name, an automatic
 * fragment tag. The tag is posted through the activity's decor view, as the tree's fragment tracker posts its
 * fragment tag, so it runs after the activity's own resume and tag, while the activity and fragment stay resumed.
 */
internal class FragmentTask(private val coordinator: ScreenTaggingCoordinator) : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        // nav host fragments only hold the fragments that are the screens
        if (NavHostFragmentDetector.isNavHostFragment(f)) return
        val activity = f.activity ?: return
        activity.window?.decorView?.post {
            try {
                if (!activity.isFinishing && f.isResumed) {
                    coordinator.tagScreen(activity, TrackingMode.AUTO_FRAGMENT, ScreenEventSource.FRAGMENT_RESUMED,
                        f.javaClass.simpleName, null)
                }
            } catch (e: Throwable) {
            }
        }
    }
}
