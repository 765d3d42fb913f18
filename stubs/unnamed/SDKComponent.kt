package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the Customer.io SDK's component graph `SDKComponent` (the SDK is not served): its logger,
 * which writes to the Android log under "[CIO]", and its coroutine scopes.
 */
object SDKComponent {
    @JvmField val logger = Logger()
    @JvmField val scopeProvider = ScopeProvider()
    /** The SDK's registry: instances the app registered in place of the SDK's own, and the SDK's shared ones, by class name. */
    @JvmField val overrides = ConcurrentHashMap<String, Any>()
    @JvmField val singletons = ConcurrentHashMap<String, Any>()

    class Logger {
        fun logError(message: String) { Log.e("[CIO]", message) }
        fun logDebug(message: String) { Log.d("[CIO]", message) }
        fun logWarning(message: String) { Log.w("[CIO]", message) }
    }

    class ScopeProvider {
        val lifecycleScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }
}

/** Stand-in: the dispatcher the SDK's inbox work runs on. */
val InboxDispatcher: CoroutineDispatcher = Dispatchers.IO
