package app.session2

import android.app.Application
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Whether the app is in the foreground, from the count of its started activities that
 * ActivityLifecycleTracker keeps; the listeners hear each flip.
 */
object ForegroundState {
    @JvmField
    val lock = ReentrantLock()

    @JvmField
    @Volatile
    var hasLifecycleEvents = false

    @JvmField
    val startedActivityCount = AtomicInteger()

    @JvmField
    @Volatile
    var isForeground = false

    @JvmField
    val listeners = CopyOnWriteArrayList<SessionStore>()

    private var registeredOn: Application? = null

    /** Registers the activity tracker on the app, once per app. */
    @JvmStatic
    fun register(app: Application) {
        lock.withLock {
            if (registeredOn !== app) {
                app.registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
                registeredOn = app
            }
        }
    }
}
