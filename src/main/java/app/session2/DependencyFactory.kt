/*
 * Supplies the session module's shared objects and values through zero-argument lambdas, where the
 * constructor's caseIndex picks which branch invoke runs. The companion holds one preset instance
 * per case, so callers keep a function reference and fetch the dependency lazily on each call.
 * Some branches build a fresh object on every call, while others read or lazily create singletons
 * held by ScreenRecorderConstants, CredentialsManager or MemoryCallbacks, guarding creation with
 * the registry's locks. Cases 0 and 1 turn any throwable into null, while the other cases can
 * throw to the caller.
 */
package app.session2

import android.app.Application
import android.os.Handler
import android.os.Looper
import auth.credentials.CredentialsManager
import cache.CacheManager
import callbacks.IndexedCallback
import memory.MemoryCallbacks
import tracking.ActivityTracker
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Lambda

/**
 * arity is only forwarded to Lambda, and every companion instance passes 0, matching the
 * no-argument invoke; a caseIndex not matched by the when falls through to the registry branch.
 */
internal class DependencyFactory(arity: Int, private val caseIndex: Int) : Lambda<Any?>(arity), () -> Any? {
    override fun invoke(): Any? {
        return when (caseIndex) {
            // Any Throwable, including one from the registry lookup itself, yields null instead of
            // a SessionLookup.
            0 -> try {
                SessionLookup(ScreenRecorderConstants.getInstance().getSessionRepository())
            } catch (e: Throwable) {
                null
            }

            1 -> try {
                // On first use the credentials singleton is created with argument 3; after that,
                // the result of its gson field's create() is returned on every call, and any
                // failure returns null.
                if (CredentialsManager.instance == null) {
                    CredentialsManager.instance = CredentialsManager(3)
                }
                CredentialsManager.instance!!.gson.create()
            } catch (e: Throwable) {
                null
            }

            // Branches 2, 3 and 4 construct a new object on every invoke, so repeated calls never
            // share an instance through this class.
            2 -> EndpointResolver(IndexedCallback(27))
            3 -> RemoteConfig()
            4 -> FilePathRegistry()
            5 -> {
                // context!! throws if the tracker has no application context, before any lock is
                // taken; the cache is fetched on every call, even after memory management is set
                // up.
                val context = ActivityTracker.getAppContext()
                val cache = CacheManager.getInstance().getCache(context!!)
                // Double-checked: the unlocked read skips locking once initialized, and the second
                // read under the lock stops two threads from both adding listeners.
                if (!MemoryManagement.initialized) {
                    val lock = MemoryManagement.lock
                    lock.lock()
                    try {
                        // With the unified_memory_management flag off, nothing is set up and
                        // initialized stays false, so a later call checks the flag again.
                        if (!MemoryManagement.initialized &&
                            FeatureFlagRegistry.isEnabled("unified_memory_management")
                        ) {
                            try {
                                val application = context.applicationContext as? Application
                                val callbacks: MemoryCallbacks
                                // Only a real Application gets the callbacks registered for system
                                // memory events; a shared instance first created without one is
                                // reused later without ever being registered, because instance is
                                // already set.
                                if (application != null) {
                                    // Register the shared callbacks with the application only once
                                    callbacks = MemoryCallbacks.instance ?: MemoryCallbacks().also {
                                        MemoryCallbacks.instance = it
                                        application.registerComponentCallbacks(it)
                                    }
                                } else {
                                    callbacks = MemoryCallbacks.instance ?: MemoryCallbacks().also {
                                        MemoryCallbacks.instance = it
                                    }
                                }
                                // addIfAbsent leaves the list unchanged when an equal
                                // MemoryTrimListener is already present; the cast assumes
                                // listeners is a CopyOnWriteArrayList.
                                @Suppress("UNCHECKED_CAST")
                                (callbacks.listeners as CopyOnWriteArrayList<Any?>)
                                    .addIfAbsent(MemoryTrimListener(cache))
                                // initialized is set only after the listener is added, so an
                                // exception leaves it false and the next call retries; that
                                // failure is logged at level 2.
                                MemoryManagement.initialized = true
                                MemoryManagement.log(1, "Memory management initialized")
                            } catch (e: Exception) {
                                MemoryManagement.log(2, "Failed to initialize memory management: " + e.message)
                            }
                        }
                    } finally {
                        lock.unlock()
                    }
                }
                // The branch runs for its side effect and yields Unit.
                Unit
            }

            // Each call returns a new monotonic timestamp in nanoseconds, not a value fixed at
            // creation.
            6 -> System.nanoTime()
            // A new Handler bound to the main looper is made per call.
            7 -> Handler(Looper.getMainLooper())
            8 -> RuntimeState.getInstance()
            9 -> ScreenRecorderConstants.getInstance().getDataEngine().hasActiveSession()
            10 -> {
                val dataEngine = ScreenRecorderConstants.getInstance().getDataEngine()
                val sessionState: SessionInfo = dataEngine.state.value
                // True while verifying or in a phase state, or while the service is starting with
                // no active session yet; for example, ServiceStarting with hasActiveSession() true
                // gives false.
                sessionState is VerifyingState || sessionState is PhaseSessionState ||
                    (sessionState is ServiceStarting && !dataEngine.hasActiveSession())
            }

            // The session id is read from the engine's current state at call time.
            11 -> ScreenRecorderConstants.getInstance().getDataEngine().state.value.sessionId
            12 -> ScreenVideoController()
            13 -> {
                val registry = ScreenRecorderConstants.getInstance()
                // Double-checked creation of the shared upload config and its storage cleaner
                registry.uploadConfig ?: run {
                    val uploadConfigLock = registry.uploadConfigLock
                    uploadConfigLock.lock()
                    try {
                        registry.uploadConfig ?: run {
                            val sessionStorage = registry.getSessionStorage()
                            val callback = registry.getCallback()
                            // The cleaner has its own double-check, so a cleaner already stored on
                            // the registry is reused rather than replaced.
                            val storageCleaner = registry.storageCleaner ?: run {
                                val storageCleanerLock = registry.storageCleanerLock
                                storageCleanerLock.lock()
                                try {
                                    registry.storageCleaner
                                        ?: StorageCleaner(registry.getSessionStorage()).also {
                                            registry.storageCleaner = it
                                        }
                                } finally {
                                    storageCleanerLock.unlock()
                                }
                            }
                            // The new config is stored on the registry before the lock is
                            // released, so the next unlocked read returns it without locking.
                            UploadConfig(sessionStorage, callback, storageCleaner).also {
                                registry.uploadConfig = it
                            }
                        }
                    } finally {
                        uploadConfigLock.unlock()
                    }
                }
            }

            else -> ScreenRecorderConstants.getInstance()
        }
    }

    /**
     * One preset lambda per branch, exposed as static fields for Java callers.
     */
    companion object {
        @JvmField val sessionLookup = DependencyFactory(0, 0)
        @JvmField val gson = DependencyFactory(0, 1)
        @JvmField val endpointResolver = DependencyFactory(0, 2)
        @JvmField val remoteConfig = DependencyFactory(0, 3)
        @JvmField val filePathRegistry = DependencyFactory(0, 4)
        @JvmField val memoryManagement = DependencyFactory(0, 5)
        @JvmField val nanoTime = DependencyFactory(0, 6)
        @JvmField val mainHandler = DependencyFactory(0, 7)
        @JvmField val runtimeState = DependencyFactory(0, 8)
        @JvmField val hasActiveSession = DependencyFactory(0, 9)
        @JvmField val isSessionInitializing = DependencyFactory(0, 10)
        @JvmField val sessionId = DependencyFactory(0, 11)
        @JvmField val screenVideoController = DependencyFactory(0, 12)
        @JvmField val uploadConfig = DependencyFactory(0, 13)
        /**
         * Case 14 reaches the else branch and returns the registry itself.
         */
        @JvmField val registry = DependencyFactory(0, 14)
    }
}
