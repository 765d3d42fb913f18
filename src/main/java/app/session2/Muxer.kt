package app.session2

import android.media.MediaFormat
import java.io.Closeable
import java.io.File
import java.nio.ByteBuffer
import org.jcodec.codecs.h264.H264Utils
import org.jcodec.common.NIOUtils
import org.jcodec.common.SeekableByteChannel
import org.jcodec.containers.mp4.MP4Packet
import org.jcodec.containers.mp4.TrackType
import org.jcodec.containers.mp4.boxes.NodeBox
import org.jcodec.containers.mp4.muxer.FramesMP4MuxerTrack
import org.jcodec.containers.mp4.muxer.MP4Muxer

/**
 * The crash-safe video's writer: an H.264 track (length-prefixed NAL units, as the encoder hands
 * them) muxed into an MP4 file by JCodec. Each sample is written when the next one arrives, so that
 * its duration is known; times are in microseconds.
 */
class Muxer(val outputFile: File) : Closeable {
    private var channel: SeekableByteChannel? = NIOUtils.writableFileChannel(outputFile)
    private val muxer = MP4Muxer(channel)
    private var track: FramesMP4MuxerTrack? = null
    private var pending: ByteArray? = null
    private var pendingTimeUs = 0L
    private var lastDurationUs = 100_000L
    private var frameNo = 0L

    fun addTrack(format: MediaFormat): Int {
        val sps = format.getByteBuffer("csd-0")!!
        val pps = format.getByteBuffer("csd-1")!!
        track = muxer.addTrack(TrackType.VIDEO, 1_000_000).also {
            it.addSampleEntry(H264Utils.createMOVSampleEntry(listOf(sps), listOf(pps), 4))
        }
        return 0
    }

    fun writeSample(timeUs: Long, data: ByteBuffer, flags: Int) {
        if (pending != null && timeUs > pendingTimeUs) lastDurationUs = timeUs - pendingTimeUs
        writePending(lastDurationUs)
        pending = ByteArray(data.remaining()).also { data.duplicate().get(it) }
        pendingTimeUs = timeUs
    }

    private fun writePending(durationUs: Long) {
        val sample = pending ?: return
        track!!.addFrame(MP4Packet(ByteBuffer.wrap(sample), pendingTimeUs, 1_000_000, durationUs, frameNo++, true, null, pendingTimeUs, 0))
        pending = null
    }

    /**
     * Writes the last sample and the file's header. Every sample is a key frame, and the sample table
     * lists each as a sync sample (JCodec leaves the box out when all are, which its own reader needs).
     */
    fun stop() {
        writePending(lastDurationUs)
        if (track == null) return
        val movie = muxer.finalizeHeader()
        val sampleTable = NodeBox.findFirst(movie, NodeBox::class.java, "trak", "mdia", "minf", "stbl")
        if (NodeBox.findFirst(sampleTable, "stss") == null) sampleTable.add(SyncSampleBox(IntArray(frameNo.toInt()) { it + 1 }))
        muxer.storeHeader(movie)
    }

    override fun close() {
        channel?.close()
        channel = null
    }
}
