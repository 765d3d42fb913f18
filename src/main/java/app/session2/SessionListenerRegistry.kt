/*
 * Holds the listener lists for session start, stop, pause, resume, foreground and background, plus
 * activity tag info indexed by id and by name.
 */
package app.session2

import java.util.Collections
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

internal class SessionListenerRegistry {
    /**
     * Copy-on-write lists let callers iterate while listeners are added or removed elsewhere,
     * without locking.
     */
    val startListeners = CopyOnWriteArrayList<ScreenTagCallback>()
    val stopListeners = CopyOnWriteArrayList<ScreenTagCallback>()
    val pauseListeners = CopyOnWriteArrayList<ScreenTagCallback>()
    val resumeListeners = CopyOnWriteArrayList<ScreenTagCallback>()
    val foregroundListeners = CopyOnWriteArrayList<ScreenTagCallback>()
    val backgroundListeners = CopyOnWriteArrayList<ScreenTagCallback>()

    /**
     * Each single call on these maps is synchronized; a walk over a map still needs the map
     * locked.
     */
    val tagsById = Collections.synchronizedMap(HashMap<Int, ActivityTagInfo>())
    val tagsByName = Collections.synchronizedMap(HashMap<String, ActivityTagInfo>())
    val pendingCallbacks = CopyOnWriteArrayList<LifecyclePendingCallback>()
    var initialized = false
    var count = 0
    val defaultName = ""
}
