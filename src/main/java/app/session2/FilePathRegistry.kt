/*
 * Tracks files by absolute path: addPath puts the path in a concurrent set and appends it to a
 * list once, while removePath drops it only from the set, so the list keeps every path ever added.
 */
package app.session2

import java.io.File
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.Flow

class FilePathRegistry {
    private val recordedPaths: MutableSet<String> =
        Collections.newSetFromMap(ConcurrentHashMap())
    private val listeners: CopyOnWriteArrayList<String> = CopyOnWriteArrayList()

    fun addPath(file: File) {
        val key: String = file.absolutePath
        recordedPaths.add(key)
        if (!listeners.contains(key)) {
            listeners.add(key)
        }
    }

    fun removePath(file: File) {
        recordedPaths.remove(file.absolutePath)
    }

    companion object {
        /**
         * Built on first access from the factories and shared by all instances because it lives in
         * the companion object.
         */
        val flow: Flow<*> by lazy {
            FlowFactory.createFlow(DependencyFactory.getTrackerFactory())
        }
    }
}
