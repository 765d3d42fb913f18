/*
 * Tracks fragment screens, caches media source providers and relays connection failures, with each
 * role reading the untyped fields through its own casts. Screen tracking expects trackingStore to
 * be a ComposeKey whose registry is a ScreenTagRegistry, traceLog to be a LogSink and nameCache to
 * be a LinkedHashMap. Provider caching expects trackingStore to be a HashMap and nameCache to be a
 * DataSourceFactory, and failure relaying expects host to be a ConnectionClient and trackingStore
 * a ConnectionKey. The fragment resume and destroy callbacks keep an active-fragment counter in
 * the registry, flush the screen state when it reaches zero, and record names through either the
 * readable-name path or the class-name path. resetTracking snapshots the registry's current names
 * into the screen state and clears the per-screen collections.
 */
package app.tracking

import android.app.Activity
import android.util.Pair
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.rtsp.RtspMediaSource
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import app.callbacks.ConnectionFailedTask
import app.collections.ListAccess
import app.connection.ConnectionCallbacks
import app.core2.ConnectionClient
import app.core2.ConnectionKey
import app.core2.ConnectionListener
import app.datasource.DataSourceFactory
import app.inbox.LogSink
import app.tasks2.RtspSourceFactoryWrapper
import app.screens.ComposeKey
import app.session2.ActiveSessionState
import app.session2.DiagnosticsUtils
import app.session2.FragmentDataAssociation
import app.session2.FragmentInspector
import app.session2.FragmentNode
import app.session2.NavHostFragmentDetector
import app.session2.ScreenTagRegistry
import app.session2.ServiceRegistry
import app.session2.SessionLifecycle
import app.supply.MediaSourceProvider
import app.support.FragmentUtils
import app.tasks.ScreenTrackTask
import app.tasks2.MediaFactory
import app.tasks2.MediaSourceFactoryWrapper
import app.text.TextChecks
import com.google.android.gms.common.ConnectionResult
import io.intercom.android.sdk.m5.conversation.ui.k_2
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Shared holder whose fields serve fragment screen tracking, media source provider caching
 * and the relaying of connection failures, depending on how it was set up.
 */
class FragmentScreenTracker : ConnectionCallbacks {
    /**
     * Read as a ConnectionClient by the connection failure methods, for its handler and its
     * clients map.
     */
    @JvmField
    var host: Any? = null
    /**
     * Holds a ComposeKey for screen tracking, a HashMap of content type to provider for provider
     * caching, or the ConnectionKey used to look up a listener.
     */
    @JvmField
    var trackingStore: Any? = null
    @JvmField
    var listener: Any? = null
    /**
     * LogSink whose source is passed to screenNameFor to get the base screen name.
     */
    @JvmField
    var traceLog: Any? = null
    /**
     * Maps a slash-joined screen name to its underscore form during tracking, or holds the
     * DataSourceFactory used when building providers.
     */
    @JvmField
    var nameCache: Any? = null
    @JvmField
    var collecting: Boolean = false

    /**
     * Moves the registry's current screen names and deferred segments into the screen state's last
     * lists, then empties the per-screen collections and the name cache.
     */
    fun resetTracking(activity: Activity) {
        val screenState = trackingStore as ComposeKey
        val registry = screenState.registry as ScreenTagRegistry
        val lastName = ListAccess.elementOrNull(registry.lastScreenNames)
        if (lastName != null) {
            Pair(lastName, registry.actionCategory)
        }
        // The two lists are combined only when the state is not already merged, and the flag is
        // set so the same lists are not combined twice.
        val combined = ArrayList<Any?>()
        val merged = screenState.isMerged
        val deferredSegments = registry.deferredSegments
        val lastScreenNames = registry.lastScreenNames
        if (!merged) {
            combined.addAll(lastScreenNames)
            combined.addAll(deferredSegments)
            screenState.isMerged = true
        }
        val combinedCopy = ArrayList<Any?>(combined)
        // Merging needs at least two entries, so a single name or segment is left alone.
        if (!combinedCopy.isEmpty() && combinedCopy.size > 1) {
            screenState.mergeScreens(combinedCopy)
        }
        screenState.isMerged = false
        val lastNames = screenState.lastNames as CopyOnWriteArrayList<Any?>
        lastNames.clear()
        val lastSegments = screenState.lastSegments as CopyOnWriteArrayList<Any?>
        lastSegments.clear()
        // These copies must happen before the clears below, because the registry lists are cleared
        // in place and the snapshot would otherwise be empty.
        lastNames.addAll(lastScreenNames)
        lastSegments.addAll(deferredSegments)
        deferredSegments.clear()
        lastScreenNames.clear()
        registry.pendingTags.clear()
        val recentScreens = registry.recentScreens
        // Recent screens survive the reset while a fragment is still marked active.
        if (!recentScreens.isEmpty() && !registry.hasActiveFragment) {
            recentScreens.clear()
        }
        (nameCache as LinkedHashMap<*, *>).clear()
    }

    /**
     * Handles a fragment going away, re-recording the screen that is now showing and decrementing
     * the active-fragment counter.
     */
    fun onFragmentDestroyed(fm: FragmentManager?, fragment: Fragment?) {
        if (fragment != null && fragment !is DialogFragment) {
            val activity = fragment.activity
            if (activity != null) {
                // Drops the activity's identity hash from the monitor's set of activity ids; any
                // failure here is ignored so tracking still runs.
                try {
                    val activities = ServiceRegistry.getInstance().getActivityMonitor().activities
                    val identityHashCode = System.identityHashCode(activity)
                    (activities.activityIds as LinkedHashSet<Int>).remove(identityHashCode)
                } catch (e: Exception) {
                }
            }
        }
        val readableNames = isNameTrackingEnabled()
        val screenState = trackingStore as ComposeKey
        val logSink = traceLog as LogSink
        if (readableNames) {
            // A dismissed dialog exposes the screen beneath it: if a visible fragment remains, the
            // readable name is tried first, and the base screen name is recorded when no child
            // name is found.
            if (fragment is DialogFragment) {
                if (FragmentInspector.findVisibleFragment(fm) != null) {
                    screenState.flush()
                    if (!trackReadableScreen(fm)) {
                        LogSink.record(screenState.screenNameFor(logSink.source))
                    }
                } else {
                    LogSink.record(screenState.screenNameFor(logSink.source))
                }
            } else {
                val activity: Activity? = fragment?.activity
                // For non-dialog fragments the work is posted to the decor view's queue, so it
                // runs after this callback returns instead of during the destruction.
                activity?.window?.decorView?.post(ScreenTrackTask(activity, this, fm, 16))
            }
        } else if (fragment is DialogFragment) {
            // In class-name mode only dialogs re-record a screen, using the class name of the
            // fragment left visible.
            val visibleFragment = FragmentInspector.findVisibleFragment(fm)
            if (visibleFragment != null) {
                val simpleName = visibleFragment.javaClass.simpleName
                screenState.flush()
                trackScreen(fm, simpleName)
            } else {
                LogSink.record(screenState.screenNameFor(logSink.source))
            }
        }
        val registry = screenState.registry as ScreenTagRegistry
        registry.hasActiveFragment = false
        // Decremented on every call, even for a null fragment; for example a count of 1 drops to 0
        // here and the screen state is flushed.
        registry.activeFragments--
        if (registry.activeFragments == 0) {
            screenState.flush()
        }
    }

    /**
     * Records a screen name built from the base screen name and the fragment tree, but only while
     * the current session is in the active state.
     */
    fun trackScreen(fragmentManager: FragmentManager?, screenName: String) {
        try {
            val activeSession = SessionLifecycle.current
            if (activeSession != null && activeSession.state.value is ActiveSessionState) {
                // True when the manager has nested fragments or more than one resumed fragment;
                // such names are also added to nestedScreens.
                val fh = fragmentManager != null &&
                    (FragmentInspector.hasNestedFragments(fragmentManager) ||
                        FragmentInspector.countResumedFragments(fragmentManager) > 1)
                val screenState = trackingStore as ComposeKey
                val logSink = traceLog as LogSink
                val baseName = screenState.screenNameFor(logSink.source)
                val sb = StringBuilder(baseName)
                val rm = FragmentInspector.collectFragmentClassNames(fragmentManager)
                val fd = FragmentNode()
                fd.name = baseName
                val keyToAppend = ArrayList<Any?>()
                // A null manager throws here, and the catch below swallows it, so nothing is
                // recorded.
                for (fragment in fragmentManager!!.fragments) {
                    ServiceRegistry.getInstance().getScreenSettings()
                    // Only fragments that have a child manager contribute a description list to
                    // the node's children.
                    val childManager = FragmentUtils.childFragmentManagerOrNull(fragment)
                    if (childManager != null) {
                        val keyFrag = childManager.fragments
                        val associationList = DiagnosticsUtils.describeFragments(keyFrag, fragment, rm)
                        keyToAppend.add(associationList)
                    }
                }
                fd.children = keyToAppend
                // The node tree's string form is used when fragments are nested; otherwise the
                // passed screenName is used.
                val formattedName = FragmentInspector.formatScreenName(
                    if (FragmentInspector.hasNestedFragments(fragmentManager)) fd.toString() else screenName
                )
                ServiceRegistry.tagFor(this)
                (fd.children as List<*>).size
                // The suffix is added only when some child list was collected: with base Home and
                // formatted name X the result is Home_X, and with no children it stays Home.
                if (!(fd.children as Collection<*>).isEmpty()) {
                    sb.append("_")
                    sb.append(formattedName)
                }
                ServiceRegistry.tagFor(this)
                (fd.children as List<*>).size
                val fullScreenName = sb.toString()
                if (fh) {
                    ((trackingStore as ComposeKey).registry as ScreenTagRegistry).nestedScreens.add(fullScreenName)
                }
                LogSink.record(fullScreenName)
                val currentState = trackingStore as ComposeKey
                // Each recorded name is paired with its node and kept in the registry's
                // associations.
                val association = FragmentDataAssociation()
                association.screenName = fullScreenName
                association.node = fd
                (currentState.registry as ScreenTagRegistry).associations.add(association)
                return
            }
        } catch (e: Exception) {
            ServiceRegistry.tagFor(this)
            e.message
        }
    }

    /**
     * Records base/child as the screen name and returns true only when a child screen name is
     * found and recording finishes without an exception; a false result lets the caller record the
     * base name instead.
     */
    fun trackReadableScreen(fragmentManager: FragmentManager?): Boolean {
        val logSink = traceLog as LogSink
        val screenState = trackingStore as ComposeKey
        val baseName: String
        val childName: String
        val fullscreenName: String
        try {
            baseName = screenState.screenNameFor(logSink.source)
            val foundName = FragmentInspector.findChildScreenName(fragmentManager)
            // For example base Home and child Detail give Home/Detail.
            fullscreenName = if (foundName != null) "$baseName/$foundName" else baseName
            ServiceRegistry.tagFor(this)
            if (foundName == null) {
                return false
            }
            childName = foundName
        } catch (e: Exception) {
            ServiceRegistry.tagFor(this)
            e.message
            return false
        }
        val registry = screenState.registry as ScreenTagRegistry
        try {
            if (fragmentManager != null &&
                (FragmentInspector.hasNestedFragments(fragmentManager) ||
                    FragmentInspector.countResumedFragments(fragmentManager) > 1)
            ) {
                registry.nestedScreens.add(fullscreenName)
            }
            val rm = FragmentInspector.collectFragmentClassNames(fragmentManager)
            val fd = FragmentNode()
            fd.name = baseName
            val keyToAppend = ArrayList<Any?>()
            for (fragment in fragmentManager!!.fragments) {
                ServiceRegistry.getInstance().getScreenSettings()
                val childManager = FragmentUtils.childFragmentManagerOrNull(fragment)
                if (childManager != null) {
                    val keyFrag = childManager.fragments
                    val associationList = DiagnosticsUtils.describeFragments(keyFrag, fragment, rm)
                    keyToAppend.add(associationList)
                }
            }
            fd.children = keyToAppend
            val formattedName = FragmentInspector.formatScreenName(
                if (FragmentInspector.hasNestedFragments(fragmentManager)) fd.toString() else childName
            )
            // Caches the underscore form under the slash form, for example Home/Detail mapping to
            // Home_ followed by the formatted name; blank formatted names are not cached.
            if (!TextChecks.isBlankText(formattedName)) {
                (nameCache as LinkedHashMap<String, String>)[fullscreenName] = "${baseName}_$formattedName"
            }
            LogSink.record(fullscreenName)
            val association = FragmentDataAssociation()
            association.screenName = fullscreenName
            association.node = fd
            registry.associations.add(association)
            return true
        } catch (e: Exception) {
            ServiceRegistry.tagFor(this)
            e.message
            return false
        }
    }

    /**
     * Counts a resumed fragment and records its screen; fragments that are navigation hosts are
     * skipped entirely.
     */
    fun onFragmentResumed(fragmentManager: FragmentManager?, fragment: Fragment?) {
        if (fragment != null && !NavHostFragmentDetector.isNavHost(fragment)) {
            val isDialog = fragment is DialogFragment
            val screenState = trackingStore as ComposeKey
            val registry = screenState.registry as ScreenTagRegistry
            // A resumed dialog first ends the screen beneath it, flushing if the counter hits
            // zero, and is then counted back in, so a count of 1 goes to 0, flushes, and returns
            // to 1.
            if (isDialog) {
                registry.hasActiveFragment = false
                registry.activeFragments--
                if (registry.activeFragments == 0) {
                    screenState.flush()
                }
            }
            registry.hasActiveFragment = true
            registry.activeFragments = registry.activeFragments + 1
            if (isNameTrackingEnabled()) {
                trackReadableScreen(fragmentManager)
            } else {
                trackScreen(fragmentManager, fragment.javaClass.simpleName)
            }
        }
    }

    /** Returns the cached provider for [contentType], creating and caching it on first use. */
    fun getMediaSourceProvider(contentType: Int): MediaSourceProvider {
        // A hit returns the same instance on every later call for that content type.
        val providers = trackingStore as HashMap<Int, MediaSourceProvider>
        val cached = providers[contentType]
        if (cached != null) {
            return cached
        }
        val dataSourceFactory = nameCache as DataSourceFactory
        val provider: MediaSourceProvider
        // Types 0 to 3 pick the DASH, SmoothStreaming, HLS and RTSP factory classes, 4 wraps this
        // holder itself, and any other value throws IllegalArgumentException.
        when (contentType) {
            0 -> {
                // asSubclass checks at run time that the factory class is a MediaFactory and
                // throws ClassCastException if it is not.
                val factoryClass = DashMediaSource.Factory::class.java.asSubclass(MediaFactory::class.java)
                provider = MediaSourceFactoryWrapper(factoryClass, dataSourceFactory, 0)
            }
            1 -> {
                val factoryClass = SsMediaSource.Factory::class.java.asSubclass(MediaFactory::class.java)
                provider = MediaSourceFactoryWrapper(factoryClass, dataSourceFactory, 1)
            }
            2 -> {
                val factoryClass = HlsMediaSource.Factory::class.java.asSubclass(MediaFactory::class.java)
                provider = MediaSourceFactoryWrapper(factoryClass, dataSourceFactory, 2)
            }
            3 -> {
                val factoryClass = RtspMediaSource.Factory::class.java.asSubclass(MediaFactory::class.java)
                provider = RtspSourceFactoryWrapper(3, factoryClass)
            }
            4 -> provider = MediaSourceFactoryWrapper(this, dataSourceFactory, 3)
            else -> throw IllegalArgumentException(k_2.g(contentType, "Unrecognized contentType: "))
        }
        providers[contentType] = provider
        return provider
    }

    /**
     * The failure is wrapped in a task and posted to the client's handler instead of being handled
     * on the calling thread.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        val task = ConnectionFailedTask(this, connectionResult)
        (host as ConnectionClient).handler.post(task)
    }

    /**
     * Passes the result to the listener registered under trackingStore's key; when none is
     * registered the result is dropped.
     */
    fun dispatchConnectionResult(connectionResult: ConnectionResult) {
        val client = (host as ConnectionClient).clients[trackingStore as ConnectionKey] as ConnectionListener?
        if (client != null) {
            client.handleFailure(connectionResult)
        }
    }

    /**
     * Static, so the fragment callbacks and posted tasks can read the mode without an instance.
     */
    companion object {
        /** Falls back to readable names when the configuration cannot be read. */
        @JvmStatic
        fun isNameTrackingEnabled(): Boolean {
            try {
                val isReadableNames =
                    ServiceRegistry.getInstance().getConfigStore().getSettings().isReadableFragmentNamesEnabled()
                return isReadableNames
            } catch (e: Exception) {
                return true
            }
        }
    }
}
