package app.session2

import android.media.MediaFormat
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer

/**
 * The crash-safe video's writer (VideoFileWriter): the codec config, then each encoded sample as it
 * comes (times in microseconds), then finish; the file is remuxed into the session's MP4 later.
 */
interface Muxer : Closeable {
    @Throws(IOException::class)
    fun writeCodecConfig(format: MediaFormat)

    @Throws(IOException::class)
    fun writeSample(ptsUs: Long, data: ByteBuffer, flags: Int)

    @Throws(IOException::class)
    fun finish()

    fun getFile(): File
}
