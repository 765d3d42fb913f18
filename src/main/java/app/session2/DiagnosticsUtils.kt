package app.session2

import android.content.Context
import androidx.fragment.app.Fragment
import app.handler.MultiActionHandler
import app.lambda.DispatchingLambda
import com.uxcam.screenaction.log.Verbose
import java.lang.reflect.InvocationTargetException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object DiagnosticsUtils {

    /** Cached result of the WorkManager availability check. */
    @Volatile
    @JvmField
    var workManagerAvailable: Boolean? = null

    /**
     * Converts a list of Fragments and a mapping of Fragments to their names into a hierarchical tree structure
     * represented by FragmentNode objects. The method recursively traverses the fragment hierarchy
     * and constructs a tree with parent-child relationships.
     */
    @JvmStatic
    fun buildFragmentTree(allFragments: List<Fragment>, parentFragment: Fragment, fragToNameMap: HashMap<Fragment, String?>): FragmentNode {
        // The name is null when parentFragment has no entry in fragToNameMap, because HashMap
        // lookup returns null for a missing key.
        val root = FragmentNode()        // Set the name of this fragment using the map
        root.name = fragToNameMap[parentFragment]
        // Initialize children list
        val tempChildMgrFragments: MutableList<FragmentNode?> = ArrayList()

        // Recursively build child nodes
        for (mf in allFragments) {
            // A fragment gets a child node only when the helper returns a child manager for it.
            // Each child node is named after that fragment and built from its manager's fragments,
            // so recursion depth follows fragment nesting.
            val childFragments = AnrBase.getInstance().fragmentHelper.childFragmentManager(mf)

            if (childFragments != null) {
                // Recursively build child node
                val childNode = buildFragmentTree(childFragments.fragments, mf, fragToNameMap)
                // Children keep the order of allFragments. The list stays empty when no fragment
                // yields a child manager.
                tempChildMgrFragments.add(childNode)
            }
        }

        // Set the collected children to the FragmentNode object
        root.setChildren(tempChildMgrFragments)
        return root
    }

    /**
     * Stops the current session using default parameters for all optional values.
     *
     *
     * Default values used:
     *
     * `sessionParams = null`
     * `sessionUnexpectedExit = false`
     * `options = ""`
     * `removeOldTokens = false`
     * `resolved = null`
     */
    @JvmStatic
    suspend fun SessionStopController.callWithDefaults(
        sessionParams: app.session2.SessionParams? = null,
        sessionUnexpectedExit: Boolean = false,
        options: kotlin.String? = "",
        removeOldTokens: Boolean = false,
        resolved: app.session2.SessionStopTarget? = null,
    ): kotlin.Any? = stopSession(
        sessionParams,
        sessionUnexpectedExit,
        options,
        removeOldTokens,
        resolved,
    )

    /**
     * Logging runs only when both verbose and debug flags are on. A logging failure is printed and
     * swallowed, so the stop service is still reached.
     */
    @JvmStatic
    fun SessionStopController.executePrebuiltPlan(
        request: StopRequest, next: StopContinuation
    ): Any? {
        val localSessionId = request.sessionContext.localSessionId

        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal(
                    "[SESSION_STOP_EXECUTE_PLAN] Executing pre-built plan ${StopRequest::class.simpleName} for $localSessionId",
                    Verbose.LogLevel.INFO,
                    Verbose.LogTag.SESSION,
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The session id comes from the request's context, not from the receiver.
        return executeStopService(localSessionId, request, next)
    }

    /**
     * Builds a crash JSON object. crashExceptions lists the thrown exception first, then each
     * cause in chain order.
     */
    @JvmStatic
    fun buildCrashReport(thread: Thread?, throwable: Throwable): JSONObject {
        val throwableJSON = JSONArray()
        var JSONThrowable: JSONObject?
        var lastKnownLocation = ""

        JSONThrowable = MultiActionHandler(throwable).throwableToJson()
        throwableJSON.put(JSONThrowable)
        val stackTrace: Array<StackTraceElement> = throwable.stackTrace
        if (stackTrace.isNotEmpty()) lastKnownLocation = throwable.stackTrace[0].toString()
        var cause = throwable.cause
        while (cause != null) {
            JSONThrowable = MultiActionHandler(cause).throwableToJson()
            throwableJSON.put(JSONThrowable)

            // The first frame of the outermost throwable that has a non-empty stack trace wins.
            // Later causes never overwrite it.
            if (lastKnownLocation.isEmpty()) {
                val stackTraceNested: Array<StackTraceElement> = cause.stackTrace
                if (stackTraceNested.isNotEmpty()) lastKnownLocation = cause.stackTrace[0].toString()
            }

            cause = cause.cause
        }
        val crashReport = JSONObject()
        // The result is cast to a Pair. The first element is the crashed thread's JSON and may be
        // null; the second is cast to StackTraceInfo. A different shape throws ClassCastException
        // out of this method.
        val threadDataPair1 = DispatchingLambda(
            15,
            thread
        ).invoke() as Pair<*, *>

        val fullThread: JSONObject? = threadDataPair1.first as JSONObject?
        val otherThreads: StackTraceInfo = threadDataPair1.second as StackTraceInfo
        val screenName = AnrBase.getInstance().screenTracker().currentScreen()
        // Nanoseconds are divided into milliseconds in Float before widening to Double, so Float
        // precision applies. For example, 2,500,000,000 ns gives 2500.0.
        val timeStampNormalized = (AnrBase.getInstance().sessionClock()
            .elapsedNanos() / 1E06F).toDouble()
        // With org.json, putting a null value removes the key, so crashedThread is absent when
        // fullThread is null. If a put throws, the keys added before it stay and the later ones
        // are skipped.
        try {
            crashReport.put("crashedThread", fullThread)
            crashReport.put("crashExceptions", throwableJSON)
            crashReport.put("screen", screenName)
            crashReport.put("threads", otherThreads.threads)
            crashReport.put("crashedThread-TopOfStack", lastKnownLocation)
            crashReport.put("time", timeStampNormalized)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return crashReport
    }

    /**
     * Checks if WorkManager is available and initialized at runtime.
     *
     *
     * This check is performed once and cached for all subsequent calls.
     *
     * @param context Context passed to WorkManager's getInstance
     * @return true if WorkManager is available and initialized, false otherwise
     */
    @JvmStatic
    fun isWorkManagerAvailable(context: Context): Boolean {
        // Return cached result if already checked
        workManagerAvailable?.let { return it }

        // Every failure path yields false, including InvocationTargetException wrapping
        // getInstance's own exception. False is cached like true, so WorkManager initialized later
        // is not detected. Concurrent first calls may each run the check.
        val available: Boolean = try {
            // Obtain the WorkManager instance reflectively
            T5.B_2::class.java.getMethod("getInstance", Context::class.java)
                .invoke(null, context)
            // If we get here, WorkManager is available and initialized
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "[DETECTOR] WorkManager is available and initialized",
                        Verbose.LogLevel.DEBUG,
                        Verbose.LogTag.DEFAULT
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            true
        } catch (e: ClassNotFoundException) {
            // WorkManager classes not found on classpath
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "[DETECTOR] WorkManager class not found on classpath",
                        Verbose.LogLevel.WARNING,
                        Verbose.LogTag.DEFAULT
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            false
        } catch (e: NoClassDefFoundError) {
            // Dependencies of WorkManager missing
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "[DETECTOR] WorkManager not available: ${e.message}",
                        Verbose.LogLevel.WARNING,
                        Verbose.LogTag.DEFAULT
                    )
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }
            false
        } catch (e: InvocationTargetException) {
            // WorkManager exists but not initialized (thrown by getInstance)
            val cause = e.cause
            // The underlying exception's message is preferred, falling back to the wrapper's
            // message.
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "[DETECTOR] WorkManager not initialized: ${cause?.message ?: e.message}",
                        Verbose.LogLevel.WARNING,
                        Verbose.LogTag.DEFAULT
                    )
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
            false
        } catch (e: Exception) {
            // Other errors
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "[DETECTOR] Unexpected error checking WorkManager: ${e.message}",
                        Verbose.LogLevel.WARNING,
                        Verbose.LogTag.DEFAULT
                    )
                } catch (e3: Exception) {
                    e3.printStackTrace()
                }
            }
            false
        }

        // Cache the result for future calls
        workManagerAvailable = available
        return available
    }
}
