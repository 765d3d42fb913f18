/*
 * Moves queued analytics events from leftover on-disk queue files into the active FileStorage. It
 * keeps only files whose key is not publicKey and either equals customKey or is reported by
 * detectPlatform as CUSTOMER_IO. Each file is split into single event objects, and each event is
 * written before the file is deleted. The same file also holds mutateExclusively, which runs a
 * block while holding a PriorityMutex's lock.
 */
package unnamed

import androidx.compose.foundation.MutatePriority
import com.segment.analytics.kotlin.core.Storage
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope

internal suspend fun migrateQueuedEvents(
    storage: AnalyticsStorage,
    publicKey: String,
    customKey: String,
    fileStorage: FileStorage,
) {
    // Any exception stops the remaining files and is only logged, and files already handled stay
    // deleted.
    runCatching {
        val queueDir = storage.context.getDir("segment-disk-queue", 0)
        val matchingFiles = queueDir.listFiles()
            ?.filter { it.name.endsWith(".tmp") }
            ?.filter { file ->
                val keyInFile = file.name.removeSuffix(".tmp").substringAfterLast('-')
                keyInFile != publicKey && (
                    keyInFile == customKey ||
                        storage.detectPlatform(keyInFile) == FailureType.CUSTOMER_IO
                    )
            }
            .orEmpty()

        matchingFiles.forEach { file ->
            val content = file.readText()
            // Files without the batch prefix are skipped and left on disk.
            if (!content.startsWith("{\"batch\":[")) return@forEach

            // Split into individual JSON events by tracking brace depth, then write to active storage
            val events = buildList {
                var depth = 0
                var eventStart = -1
                var inString = false
                var escaped = false
                // Scanning starts after the prefix, so depth 1 marks an event; the outer closing
                // brace takes depth to -1 and adds nothing.
                var i = "{\"batch\":[".length
                while (i < content.length) {
                    val c = content[i]
                    when {
                        escaped -> escaped = false
                        inString && c == '\\' -> escaped = true // next character is escaped (e.g. \" inside a string)
                        c == '"' -> inString = !inString
                        inString -> {}
                        c == '{' -> { if (depth++ == 0) eventStart = i }
                        // For {"batch":[{"a":1},{"b":{"c":2}}]} this adds {"a":1} and
                        // {"b":{"c":2}}.
                        c == '}' -> { if (--depth == 0) add(content.substring(eventStart, i + 1)) }
                    }
                    i++
                }
            }
            events.forEach { (fileStorage as FileStorageImpl).write(Storage.Constants.Events, it) }

            // The file is deleted only after every one of its events was written.
            file.delete()
        }
    }.exceptionOrNull()?.let { e ->
        storage.logger.error("Failed to move queued analytics events to new public key: " + e.message)
    }
}

internal suspend fun <T, R> mutateExclusively(
    priority: MutatePriority,
    priorityMutex: PriorityMutex,
    block: suspend (T) -> R,
    receiver: T,
): R = coroutineScope {
    // coroutineScope always supplies a Job, so the !! holds.
    val mutator = PriorityMutator(priority, coroutineContext[Job]!!)
    priorityMutex.tryMutateOrCancel(mutator)
    val mutex = priorityMutex.mutex
    mutex.lock()
    try {
        try {
            block(receiver)
        } finally {
            // Clear the current mutator only if it is still this one
            priorityMutex.currentMutator.compareAndSet(mutator, null)
        }
    } finally {
        // The lock is released even when the block throws.
        mutex.unlock(null)
    }
}
