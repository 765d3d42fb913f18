/*
 * Waits for the previous write, then appends the line with a newline; if the wait throws, the line
 * is skipped.
 */
package app.session2

import kotlinx.coroutines.Job
import java.io.File

internal suspend fun writeLogLine(previous: Job, file: File, line: String) {
    try {
        previous.join()
    } catch (e: Exception) {
        e.printStackTrace()
        return
    }

    try {
        file.appendText("$line\n")
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
