/*
 * Packs sixteen one-argument behaviours into one function class. Each shared instance in the
 * companion fixes a kind code, and invoke switches on that code. Most kinds take a File and either
 * test its name or map its extension to a MIME string. Others format a byte as hex, wrap a string,
 * or return a constant. Kind 15 and any unlisted code build a StopAnchor for a session id. They
 * prefer the live recorder's clock and fall back to the component's session clock.
 */
package app.session2

import android.os.SystemClock
import app.files.FileNameMatcher
import java.io.File
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Lambda

/** Shared one-argument function; [kind] selects the behaviour. */
public class ExportFilter(arity: Int, public val kind: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {

    /**
     * The argument is cast to the type each kind expects, so a value of the wrong type throws
     * ClassCastException instead of producing a default.
     */
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            // Only the low eight bits count, and the formatter prints a byte as unsigned: 0x1AB
            // becomes 0xAB and gives "ab", and -1 gives "ff".
            0 -> String.format("%02x", (value as Number).toByte())
            1 -> (value as File).name == "bundle.zip"
            2 -> if ((value as File).extension.equals("zip", ignoreCase = true)) "application/zip" else "text/plain"
            3 -> (value as File).name.startsWith("data")
            4 -> if (!(value as File).extension.equals("zip", ignoreCase = true)) "video/mp4" else "application/zip"
            5 -> FileNameMatcher.mimeTypeFor((value as File).name)
            6 -> "image/png"
            7 -> (value as File).name.startsWith("icon")
            8 -> "text/plain"
            9 -> (value as File).name == "UXCamDebugLog.log"
            10 -> "application/zip"
            11 -> KeyEntry(value as String)
            12 -> Unit
            13 -> Unit
            // A null value also passes, since only the exact string "file" is rejected.
            14 -> (value as String?) != "file"
            else -> {
                val sessionId = value as String
                val recorder = SessionRecorder.instance
                if (recorder != null) {
                    // Reading the anchor and the clock under the recorder's lock keeps them
                    // consistent with any other code that holds that lock.
                    val anchor: StopAnchor? = recorder.lock.withLock {
                        val clock = recorder.clock
                        val current = recorder.anchor
                        if (current == null || current.localSessionId != sessionId) {
                            null
                        } else if (!clock.active) {
                            null
                        } else {
                            // One nanosecond reading feeds both the anchor's first field and
                            // elapsedMillisAt, so the two times describe the same instant.
                            val elapsedNanos = SystemClock.elapsedRealtimeNanos()
                            StopAnchor(
                                elapsedNanos,
                                clock.elapsedMillisAt(elapsedNanos),
                                current.localSessionId,
                                clock.startWallClock,
                                System.currentTimeMillis()
                            )
                        }
                    }

                    if (anchor != null) {
                        return anchor
                    }
                }

                // Any failure to reach the component's clock yields null. That gives zero active
                // time and a zero wall-clock start.
                val clock = runCatching { SessionEvent.component().sessionClock() }.getOrNull()
                val activeMillis = clock?.activeMillis() ?: 0L
                val wallClock = if (clock != null && clock.active) clock.startWallClock else 0L
                val now = System.currentTimeMillis()
                StopAnchor(SystemClock.elapsedRealtimeNanos(), activeMillis, sessionId, wallClock, now)
            }
        }
    }

    public companion object {
        @JvmField public val HEX_BYTE: ExportFilter = ExportFilter(1, 0)
        @JvmField public val IS_BUNDLE_ZIP: ExportFilter = ExportFilter(1, 1)
        @JvmField public val ZIP_OR_TEXT_MIME: ExportFilter = ExportFilter(1, 2)
        @JvmField public val IS_DATA_FILE: ExportFilter = ExportFilter(1, 3)
        @JvmField public val ZIP_OR_VIDEO_MIME: ExportFilter = ExportFilter(1, 4)
        @JvmField public val MIME_FROM_NAME: ExportFilter = ExportFilter(1, 5)
        @JvmField public val PNG_MIME: ExportFilter = ExportFilter(1, 6)
        @JvmField public val IS_ICON_FILE: ExportFilter = ExportFilter(1, 7)
        @JvmField public val TEXT_MIME: ExportFilter = ExportFilter(1, 8)
        @JvmField public val IS_DEBUG_LOG: ExportFilter = ExportFilter(1, 9)
        @JvmField public val ZIP_MIME: ExportFilter = ExportFilter(1, 10)
        @JvmField public val KEY_ENTRY: ExportFilter = ExportFilter(1, 11)
        @JvmField public val NO_OP_BITMAP: ExportFilter = ExportFilter(1, 12)
        @JvmField public val NO_OP_BITMAP_SECONDARY: ExportFilter = ExportFilter(1, 13)
        @JvmField public val NOT_FILE_SCHEME: ExportFilter = ExportFilter(1, 14)
        @JvmField public val STOP_ANCHOR: ExportFilter = ExportFilter(1, 15)
    }
}
