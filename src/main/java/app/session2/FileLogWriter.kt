/*
 * Appends log lines to a file in the background on the IO dispatcher. Each write coroutine joins
 * the one launched before it, which keeps the lines in order. Lines whose level the optional
 * filter rejects are dropped before any work is queued.
 */
package app.session2

import com.uxcam.internals.LogLevel
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class FileLogWriter(
    private val file: File,
    private val logger: ((LogLevel) -> Boolean)?
) {
    /**
     * SupervisorJob keeps one failed write from cancelling the scope and the writes after it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val lock = ReentrantLock()

    // Each write waits for the previous one so lines are appended in order.
    private var lastJob: Job = Job().apply { complete() }

    val completedJob: CompletableJob = Job().apply { complete() }

    @Volatile
    private var closed = false

    init {
        try {
            file.parentFile?.mkdirs()
            // Creation errors are printed, not thrown, so construction goes on.
            file.createNewFile()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun write(line: String, level: LogLevel) {
        if (logger != null && !logger(level)) return
        // The lock makes reading and replacing lastJob a single step, so two callers cannot chain
        // onto the same job.
        lock.withLock {
            if (closed) return@withLock
            val previous = lastJob
            lastJob = scope.launch {
                writeLogLine(previous, file, line)
            }
        }
    }

}
