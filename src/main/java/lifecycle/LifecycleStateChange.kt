package lifecycle

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import java.lang.ref.WeakReference

/**
 * The reference does not keep the activity alive; get() can return null after collection.
 */
data class LifecycleStateChange(
    val activity: WeakReference<Activity>,
    val event: Lifecycle.Event,
    val bundle: Bundle? // only onActivityCreated passes a bundle; other events carry null
)
