package app.session2

import android.media.MediaCodec
import android.util.Log
import app.capture.FrameCaptureStats
import com.uxcam.internals.LogLevel
import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import org.jcodec.codecs.h264.H264Utils
import org.jcodec.common.NIOUtils
import org.jcodec.containers.mp4.MP4Packet
import org.jcodec.containers.mp4.TrackType
import org.jcodec.containers.mp4.boxes.NodeBox
import org.jcodec.containers.mp4.muxer.MP4Muxer

/**
 * The SDK's ops telemetry events (an event name and its properties; also to the SDK's debug log), the recorder's
 * black frame, and the crash-safe video's raw H.264 file: its writer and its remux into the session's MP4.
 */
object UxCamSdkUtils {
    const val TELEMETRY_TAG = "UXCamTelemetry"

    @JvmStatic
    fun logError(event: String, params: Map<String, String?>) = Log.e(TELEMETRY_TAG, "$event $params").also { SdkDebugLog.log(LogLevel.ERROR, event, params) }

    @JvmStatic
    fun logWarning(event: String, params: Map<String, String?>) = Log.w(TELEMETRY_TAG, "$event $params").also { SdkDebugLog.log(LogLevel.WARNING, event, params) }

    @JvmStatic
    fun logInfo(event: String, params: Map<String, String?>) = Log.i(TELEMETRY_TAG, "$event $params").also { SdkDebugLog.log(LogLevel.INFO, event, params) }

    /** A frame without a bitmap that the encoder draws black, at the recording's time now. */
    @JvmStatic
    internal fun createBlackFrame(): FramePacket? = FrameCaptureStats.current?.blackFrame()

    /**
     * Swaps the extension for .h264 in the same directory; for example, clip.mp4 becomes clip.h264. Returns null for
     * a null file or one without a parent.
     */
    @JvmStatic
    fun toH264File(file: File?): File? {
        val parentFile = file?.parentFile ?: return null
        var name = file.name
        val lastDot = name.lastIndexOf('.')
        // A name whose only dot is its first character is kept whole, so .tmp becomes .tmp.h264.
        if (lastDot > 0) name = name.substring(0, lastDot)
        // The check is case-sensitive and runs after the extension is stripped. Every name starting with video or
        // screen maps to recording.h264, so those files share one output path.
        return File(parentFile, if (!name.startsWith("video") && !name.startsWith("screen")) "$name.h264" else "recording.h264")
    }

    /** The suffix check ignores case, so CLIP.H264 also matches. */
    @JvmStatic
    fun isH264File(file: File): Boolean = file.name.lowercase().endsWith(".h264")

    /**
     * The crash-safe video's writer (the encoder asks for it with crashSafe true; the tree has no other): raw H.264
     * records in the .h264 file beside the config's output file, which the post-processor remuxes into it.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun createVideoWriter(config: EncoderConfig, crashSafe: Boolean): Muxer =
        VideoFileWriter(toH264File(config.outputFile)!!, config.width, config.height, config.frameRate)

    /**
     * Remuxes a VideoFileWriter's .h264 file into an MP4 by JCodec's muxer: the header's SPS and PPS, then the sample
     * records up to the trailer, or up to the last whole record where a crash left none. A sample lasts until the
     * next one's time (the last as long as the one before it, 1/10 s when alone); the key frame flag (MediaCodec's
     * BUFFER_FLAG_KEY_FRAME) marks sync samples. Returns the MP4, or null with no target or another file's header.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun remuxToMp4(h264: File, mp4: File?): File? {
        if (mp4 == null) return null
        val trailer = EncodedStreamFile.TRAILER_MAGIC
        var end = h264.length()
        RandomAccessFile(h264, "r").use { file ->
            val tail = ByteArray(trailer.size).also { if (end >= it.size) { file.seek(end - it.size); file.readFully(it) } }
            // the trailer: sample count, last time, the marker
            if (tail.contentEquals(trailer)) end -= 12 + trailer.size
        }
        DataInputStream(BufferedInputStream(FileInputStream(h264))).use { input ->
            val magic = ByteArray(EncodedStreamFile.HEADER_MAGIC.size).also { input.readFully(it) }
            if (!magic.contentEquals(EncodedStreamFile.HEADER_MAGIC)) return null
            // version, width, height, fps, then the time scale of the samples' times
            input.readShort(); input.readInt(); input.readInt(); input.readInt()
            val scale = input.readInt()
            val sps = ByteArray(input.readInt()).also { input.readFully(it) }
            val pps = ByteArray(input.readInt()).also { input.readFully(it) }
            var position = magic.size + 26L + sps.size + pps.size
            val channel = NIOUtils.writableFileChannel(mp4)
            try {
                val muxer = MP4Muxer(channel)
                val track = muxer.addTrack(TrackType.VIDEO, scale)
                track.addSampleEntry(H264Utils.createMOVSampleEntry(listOf(ByteBuffer.wrap(sps)), listOf(ByteBuffer.wrap(pps)), 4))
                var frames = 0L
                var duration = scale / 10L
                var last: Triple<Long, Int, ByteArray>? = null
                while (true) {
                    // a record: time, flags, size, then the sample's length-prefixed NAL units
                    val record = if (position + 16 > end) null else {
                        val pts = input.readLong(); val flags = input.readInt(); val size = input.readInt()
                        position += 16L + size
                        if (position > end) null else Triple(pts, flags, ByteArray(size).also { input.readFully(it) })
                    }
                    last?.let { (pts, flags, data) ->
                        if (record != null && record.first > pts) duration = record.first - pts
                        track.addFrame(MP4Packet(ByteBuffer.wrap(data), pts, scale.toLong(), duration, frames++, flags and MediaCodec.BUFFER_FLAG_KEY_FRAME != 0, null, pts, 0))
                    }
                    last = record ?: break
                }
                val movie = muxer.finalizeHeader()
                // JCodec leaves the sync sample box out when every sample is one, which its own reader needs
                val sampleTable = NodeBox.findFirst(movie, NodeBox::class.java, "trak", "mdia", "minf", "stbl")
                if (NodeBox.findFirst(sampleTable, "stss") == null) sampleTable.add(SyncSampleBox(IntArray(frames.toInt()) { it + 1 }))
                muxer.storeHeader(movie)
            } finally {
                channel.close()
            }
        }
        return mp4
    }
}
