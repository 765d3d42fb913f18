package unnamed

import java.io.IOException

object DebugLogger {
    /** Ends the current call with an IOException carrying message. */
    @JvmStatic
    fun fail(message: String): Nothing = throw IOException(message)
}
