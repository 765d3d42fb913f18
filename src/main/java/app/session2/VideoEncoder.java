/*
 * Turns captured bitmaps into an H.264 video file by one of two paths chosen in initEncoder. With
 * the crash_safe_video flag, each frame is converted to YUV, encoded by H264Encoder and written as
 * a sample to a Muxer; otherwise frames go to an Mp4VideoEncoder that builds the file from timed
 * samples. start must run before encodeFrame does any work, and finish, also reached through seek
 * and release, completes the file and reports the outcome to the listener set by onEvent. Every
 * frame given to encodeFrame is handed to targetListener afterwards.
 */
package app.session2;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaCodec;
import android.media.MediaFormat;

import app.cache.CachedSample;
import app.log.ErrorLogMessage;
import app.log.SessionStringLogMessage;
import app.recording.BytesLogMessage;
import app.screenshot.occlusion.FeatureFlags;
import errors.EncodingException;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import com.uxcam.screenaction.log.Verbose;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.spi.AbstractInterruptibleChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Encodes recorded frames into an H.264 video file, either through a muxer
 * (crash-safe video) or through a sequence encoder.
 */
public final class VideoEncoder implements RecorderSink {
    public Mp4VideoEncoder sequenceEncoder;
    /**
     * Set only on the crash-safe path, together with codec, frameConverterRgb and outputBuffer;
     * closed and cleared at the end of finish.
     */
    public Muxer muxer;
    public H264Encoder codec;
    public FrameConverter frameConverterRgb;
    /**
     * YUV target reused for every frame and allocated from the first frame's size, so later frames
     * are expected to match it.
     */
    public Picture pictureBuffer;
    public ByteBuffer outputBuffer;
    public RecorderSink.Listener callback;
    /**
     * True from a successful start transition until finish; the compareAndSet calls make start and
     * finish act once per cycle.
     */
    public final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Once set it is never cleared: start then throws and encodeFrame only passes frames on.
     */
    public final AtomicBoolean released;
    /**
     * Frames handed to encodeFrameInternal since start, including ones it then drops; finish
     * treats 0 as no video.
     */
    public final AtomicInteger frameCount;
    /**
     * End of the video in microseconds as set by seek; -1 means no end was given.
     */
    public final AtomicLong endTimeUs;
    /**
     * Scratch lists, together with ppsBuffers, refilled with each frame's SPS and PPS units.
     */
    public final ArrayList spsBuffers;
    public final ArrayList ppsBuffers;
    /**
     * Whether the codec config has been written to the muxer since start.
     */
    public boolean formatAdded;
    public final EncoderConfig config;
    public final UploadCallback targetListener;
    public final EncodingTelemetry stats;

    public VideoEncoder(EncoderConfig videoConfig, UploadCallback frameRecycler, EncodingTelemetry telemetry) {
        released = new AtomicBoolean(false);
        frameCount = new AtomicInteger(0);
        endTimeUs = new AtomicLong(-1L);
        spsBuffers = new ArrayList<>();
        ppsBuffers = new ArrayList<>();
        formatAdded = false;
        config = videoConfig;
        targetListener = frameRecycler;
        stats = telemetry;
    }

    /**
     * Only the first call after creation or after finish runs initEncoder; an initialization
     * failure is reported to the callback, but started stays true.
     */
    @Override
    public final void start() {
        if (released.get()) {
            throw new IllegalStateException("Encoder has been released");
        }
        if (started.compareAndSet(false, true)) {
            frameCount.set(0);
            formatAdded = false;
            try {
                initEncoder();
            } catch (Exception e) {
                Verbose.debugE(new ErrorLogMessage(18, e), Verbose.LogTag.SCREEN_RECORDING);
                RecorderSink.Listener callback = this.callback;
                if (callback != null) {
                    callback.onVideoEncodingFailed(e);
                }
            }
        }
    }

    @Override
    public final void encodeFrame(FramePacket frame) {
        UploadCallback targetListener = this.targetListener;
        if (started.get() && !released.get()) {
            try {
                Bitmap bitmap = frame.getBitmap();
                Bitmap blackFrame = null;
                try {
                    // A missing or recycled bitmap is replaced by a black one of the configured
                    // size only for BlackFrame captures; any other capture without a usable bitmap
                    // is skipped without being counted.
                    if ((bitmap == null || bitmap.isRecycled()) && "BlackFrame".equals(frame.getCaptureMethod())) {
                        bitmap = Bitmap.createBitmap(config.width, config.height, Bitmap.Config.ARGB_8888);
                        blackFrame = bitmap;
                        bitmap.eraseColor(Color.BLACK);
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // Counted before encoding, so a frame that fails or is dropped inside
                        // still counts toward the non-empty check in finish.
                        frameCount.getAndIncrement();
                        encodeFrameInternal(frame, bitmap);
                    }
                } finally {
                    // the black frame is created here, so it is recycled here as well
                    if (blackFrame != null && !blackFrame.isRecycled()) {
                        blackFrame.recycle();
                    }
                }
            } catch (Exception e) {
                // Encoding errors are logged and reported, not rethrown; the encoder stays started
                // for later frames.
                Verbose.debugE(new ErrorLogMessage(17, e), Verbose.LogTag.SCREEN_RECORDING);
                HashMap<String, String> map = new HashMap<>();
                String event = "[ #event# ]".replace("#event#", "EXCEPTION");
                map.put("site_of_error", "JCodecEncoder::encodeFrame()");
                map.put("reason", e.getMessage());
                UxCamSdkUtils.logError(event, map);
            } finally {
                // The frame is passed on in every case: here after an encoding attempt, and below
                // when the encoder is not running.
                targetListener.setListener(frame);
            }
            return;
        }
        targetListener.setListener(frame);
    }

    /**
     * Runs finish at most once over the encoder's lifetime, then calls onDismiss on
     * targetListener; any later start throws.
     */
    @Override
    public final void release() {
        if (released.compareAndSet(false, true)) {
            finish();
            targetListener.onDismiss();
        }
    }

    @Override
    public final void finish() {
        // Only a started encoder is finished, so repeated calls, such as release after seek, do
        // nothing.
        if (started.compareAndSet(true, false)) {
            AtomicInteger frameCount = this.frameCount;
            try {
                if (frameCount.get() == 0) {
                    // The return still runs the finally block below, so any muxer is closed.
                    handleNoFramesEncoded();
                    return;
                }
                Muxer muxer = this.muxer;
                if (muxer != null) {
                    muxer.finish();
                } else if (this.sequenceEncoder != null) {
                    // With an end time from seek, the pending sample lasts until that end:
                    // endTimeUs 5000000 gives 5000 ms, so a sample pending at 4800 ms is written
                    // with duration 200; a zero or negative duration drops the sample instead.
                    long endTime = endTimeUs.get();
                    if (endTime >= 0L) {
                        Mp4VideoEncoder mp4Encoder = this.sequenceEncoder;
                        long timestampMs = endTime / 1000L;
                        CachedSample pendingSample = (CachedSample) mp4Encoder.pendingSample;
                        if (pendingSample != null) {
                            long duration = (timestampMs <= 0L ? 0L : timestampMs * 1000 / 1000L) - pendingSample.timestamp;
                            if (duration > 0L) {
                                mp4Encoder.writePendingSample(duration);
                            } else {
                                mp4Encoder.pendingSample = null;
                            }
                        }
                        mp4Encoder.finish();
                    } else {
                        // Without an end time the pending sample gets the configured frame
                        // duration.
                        Mp4VideoEncoder mp4Encoder = this.sequenceEncoder;
                        if (mp4Encoder.pendingSample != null) {
                            mp4Encoder.writePendingSample(mp4Encoder.frameDuration);
                        }
                        mp4Encoder.finish();
                    }
                }
                Muxer currentMuxer = this.muxer;
                // The muxer is still set at this point, so its file is checked; the sequence path
                // checks config.outputFile.
                File output = currentMuxer != null ? currentMuxer.getFile() : config.outputFile;
                long fileSize;
                if (output.exists()) {
                    fileSize = output.length();
                } else {
                    fileSize = -1L;
                }
                BytesLogMessage fileSizeLog = new BytesLogMessage(fileSize, 6);
                Verbose.LogTag tag = Verbose.LogTag.SCREEN_RECORDING;
                Verbose.debugD(fileSizeLog, tag);
                // A missing file gives -1 and an empty one 0; both are reported as failures with
                // code 7 instead of being handed on as video.
                if (fileSize <= 0L) {
                    String errorMsg = String.format("Video file is %d bytes after encoding %d frames (expected > 0). File: %s",
                            Long.valueOf(fileSize), Integer.valueOf(frameCount.get()), output.getAbsolutePath());
                    Verbose.debugE(new SessionStringLogMessage(errorMsg, 7), tag);
                    HashMap<String, String> map = new HashMap<>();
                    String event = "[ #event# ]".replace("#event#", "JCodecEncoder::finishEncoding()");
                    map.put("reason", "Video file has 0 bytes despite encoding frames");
                    map.put("frame_count", String.valueOf(frameCount.get()));
                    map.put("file_size", String.valueOf(fileSize));
                    map.put("file_path", output.getAbsolutePath());
                    UxCamSdkUtils.logError(event, map);
                    RecorderSink.Listener callback = this.callback;
                    if (callback != null) {
                        callback.onVideoEncodingFailed(new EncodingException(errorMsg, 7));
                    }
                    return;
                }
                RecorderSink.Listener callback = this.callback;
                if (callback != null) {
                    callback.onVideoEncoded(output);
                }
            } catch (Exception e) {
                Verbose.debugE(new ErrorLogMessage(20, e), Verbose.LogTag.SCREEN_RECORDING);
                RecorderSink.Listener callback = this.callback;
                if (callback != null) {
                    callback.onVideoEncodingFailed(e);
                }
                HashMap<String, String> map = new HashMap<>();
                String event = "[ #event# ]".replace("#event#", "EXCEPTION");
                map.put("site_of_error", "JCodecEncoder::finishEncoding()");
                map.put("reason", e.getMessage());
                UxCamSdkUtils.logError(event, map);
            } finally {
                try {
                    // Runs on every exit after the started transition, including the no-frames
                    // return, and only after the callback has received the result.
                    Closeable closeable = this.muxer;
                    if (closeable != null) {
                        closeable.close();
                        this.muxer = null;
                    }
                } catch (Exception e) {
                    Verbose.debugW(new ErrorLogMessage(19, e), Verbose.LogTag.SCREEN_RECORDING);
                }
            }
        }
    }

    @Override
    public final void onEvent(RecorderSink.Listener handler) {
        callback = handler;
    }

    /**
     * Records the end time before finishing, so finish can use it to close the pending sample, and
     * encodeFrameInternal skips muxer samples after it.
     */
    @Override
    public final void seek(long timeUs) {
        endTimeUs.set(timeUs);
        finish();
    }

    public final void encodeFrameInternal(FramePacket frame, Bitmap bitmap) throws IOException {
        long encodeStartMs = System.currentTimeMillis();
        long captureMs = frame.getCaptureTimeRelativeMs();
        // A negative capture time drops the frame with a warning and also skips the telemetry
        // update.
        if (captureMs < 0L) {
            HashMap<String, String> map = new HashMap<>();
            String event = "[ #event# ]".replace("#event#", "Encoder Frame Dropped");
            map.put("site_of_error", "JCodecEncoder::encodeFrameInternal()");
            map.put("reason", "FramePacket arrived with negative captureTimeRelativeMs");
            UxCamSdkUtils.logWarning(event, map);
            return;
        }
        if (this.muxer != null) {
            // Nothing is encoded unless codec, converter and output buffer all exist; initEncoder
            // leaves the converter null when the registry has none for RGB to YUV420J.
            if (this.codec != null && this.frameConverterRgb != null && this.outputBuffer != null) {
                Picture picture = SessionEvent.fromBitmap(bitmap);
                if (this.pictureBuffer == null) {
                    ColorSpace targetFormat = (new ColorSpace[]{ColorSpace.YUV420J})[0];
                    this.pictureBuffer = Picture.create(picture.getWidth(), picture.getHeight(), targetFormat);
                }
                // Converts into the reused YUV buffer, then the reused 4 MiB output buffer is
                // cleared so each frame is encoded from its start.
                this.frameConverterRgb.convert(picture, this.pictureBuffer);
                ((Buffer) this.outputBuffer).clear();
                ByteBuffer encoded = this.codec.encodeFrame(this.pictureBuffer, this.outputBuffer);
                ArrayList sps = this.spsBuffers;
                // Cleared so wipePS collects only this frame's parameter sets.
                sps.clear();
                ArrayList pps = this.ppsBuffers;
                pps.clear();
                H264Utils.wipePS(encoded, sps, pps);
                // avccBuffer is only read to walk the NAL units, while output writes over the same
                // bytes. Each 4-byte start code becomes the unit's length, so with units of 10 and
                // 20 bytes starting at p, 10 is written at p and 20 at p + 14; this relies on
                // every start code being 4 bytes long.
                ByteBuffer avccBuffer = encoded.duplicate();
                ByteBuffer output = encoded.duplicate();
                int position = output.position();
                Buffer nalUnit;
                // rewrite each NAL unit's start code as its length
                while ((nalUnit = H264Utils.nextNALUnit(avccBuffer)) != null) {
                    ((Buffer) output).position(position);
                    output.putInt(nalUnit.remaining());
                    position += nalUnit.remaining() + 4;
                }

                // Runs once per start: the first frame's first SPS and PPS become csd-0 and csd-1,
                // with empty arrays when none were found, and later frames' parameter sets are not
                // used.
                if (!this.formatAdded) {
                    byte[] sps0;
                    if (sps.isEmpty()) {
                        sps0 = new byte[0];
                    } else {
                        ByteBuffer sps0b = (ByteBuffer) sps.get(0);
                        sps0 = new byte[sps0b.remaining()];
                        sps0b.duplicate().get(sps0);
                    }

                    byte[] pps0;
                    if (pps.isEmpty()) {
                        pps0 = new byte[0];
                    } else {
                        ByteBuffer pps0b = (ByteBuffer) pps.get(0);
                        pps0 = new byte[pps0b.remaining()];
                        pps0b.duplicate().get(pps0);
                    }

                    MediaFormat format = MediaFormat.createVideoFormat("video/avc", this.config.width, this.config.height);
                    format.setByteBuffer("csd-0", ByteBuffer.wrap(sps0));
                    format.setByteBuffer("csd-1", ByteBuffer.wrap(pps0));
                    this.muxer.writeCodecConfig(format);
                    this.formatAdded = true;
                }

                // Capture time is in milliseconds, so 1500 ms gives 1500000 µs; with an end time
                // set, later samples are not written, and every written sample is flagged as a key
                // frame.
                long sampleTimeUs = captureMs * 1000L;
                long endTime = this.endTimeUs.get();
                if (endTime < 0L || sampleTimeUs <= endTime) {
                    this.muxer.writeSample(sampleTimeUs, encoded, MediaCodec.BUFFER_FLAG_KEY_FRAME);
                }
            }
        } else if (this.sequenceEncoder != null) {
            // A FreezeFrame with positive capture time only closes the pending sample: with a
            // sample pending at 4000 ms and the freeze at 4500 ms, the pending sample is written
            // with duration 500, and the freeze picture itself is not encoded there.
            if ("FreezeFrame".equals(frame.getCaptureMethod()) && captureMs > 0L) {
                Mp4VideoEncoder sequenceEncoder = this.sequenceEncoder;
                Picture picture = SessionEvent.fromBitmap(bitmap);
                long frameTime;
                if (captureMs <= 0L) {
                    frameTime = 0L;
                } else {
                    frameTime = 1000 * captureMs / 1000L;
                }
                CachedSample pending = (CachedSample) sequenceEncoder.pendingSample;
                if (pending != null) {
                    long gap = frameTime - pending.timestamp;
                    if (gap > 0L) {
                        sequenceEncoder.writePendingSample(gap);
                    }
                } else {
                    long gap = frameTime - (captureMs <= 0L ? 0L : 1000 * captureMs / 1000L);
                    if (gap > 0L) {
                        sequenceEncoder.encodeFrame(picture, captureMs);
                        sequenceEncoder.writePendingSample(gap);
                    }
                }
            } else {
                // All other frames, BlackFrame substitutes included, are encoded at their capture
                // time in milliseconds.
                Mp4VideoEncoder sequenceEncoder = this.sequenceEncoder;
                sequenceEncoder.encodeFrame(SessionEvent.fromBitmap(bitmap), captureMs);
            }
        }

        // Telemetry covers every frame past the negative-time check, including ones the muxer path
        // skipped.
        long encodeTime = System.currentTimeMillis() - encodeStartMs;
        EncodingTelemetry stats = this.stats;
        if (stats != null) {
            stats.frameCount.incrementAndGet();
            stats.totalEncodeTime.addAndGet(encodeTime);
        }
    }

    public final void initEncoder() throws IOException {
        EncoderConfig videoConfig = this.config;
        // Frame duration in ms from the frame rate, at least 1: 30 fps gives round(33.3) = 33, and
        // 3000 fps gives round(0.33) = 0, raised to 1.
        int frameDurationMs = Math.max(1, Math.round((float) 1000 / videoConfig.frameRate));
        // On the crash-safe path the sequence encoder is never created, and on the other path none
        // of muxer, codec, converter or buffer are; encodeFrameInternal and finish tell the paths
        // apart this way.
        if (FeatureFlags.isEnabled("crash_safe_video")) {
            this.muxer = UxCamSdkUtils.createVideoWriter(videoConfig, true);
            this.codec = new H264Encoder();
            ColorSpace targetFormat = (new ColorSpace[]{ColorSpace.YUV420J})[0];
            ColorSpace src = ColorSpace.RGB;
            Map converters = (Map) ConverterRegistry.converters.get(src);
            this.frameConverterRgb = converters == null ? null : (FrameConverter) converters.get(targetFormat);
            // 4194304 bytes is 4 MiB, the room given to one encoded frame.
            this.outputBuffer = ByteBuffer.allocate(4194304);
            return;
        }
        sequenceEncoder = new Mp4VideoEncoder(videoConfig.outputFile, frameDurationMs);
    }

    /**
     * Treats an empty recording as data-only. It closes the sequence encoder's file channel if
     * still open and deletes the output only when it exists with zero length, ignoring errors from
     * either step. It then reports failure code 7 to the callback.
     */
    public final void handleNoFramesEncoded() {
        Verbose.debugW(new SessionStringLogMessage("No video frames were encoded; treating session as data-only", 7), Verbose.LogTag.SCREEN_RECORDING);
        HashMap<String, String> map = new HashMap<>();
        String event = "[ #event# ]".replace("#event#", "JCodecEncoder::finishEncoding()");
        map.put("reason", "No video frames were encoded; treating session as data-only");
        UxCamSdkUtils.logWarning(event, map);
        // best-effort cleanup of the empty output
        try {
            Mp4VideoEncoder sequenceEncoder = this.sequenceEncoder;
            if (sequenceEncoder != null) {
                FileChannelWrapper wrapper = (FileChannelWrapper) sequenceEncoder.sink;
                if (wrapper != null) {
                    AbstractInterruptibleChannel channel = wrapper.channel;
                    if (channel.isOpen()) {
                        channel.close();
                    }
                }
            }
        } catch (Exception e) {
        }
        try {
            File outputFile = this.config.outputFile;
            if (outputFile.exists() && outputFile.length() == 0L) {
                outputFile.delete();
            }
        } catch (Exception e) {
        }
        RecorderSink.Listener callback = this.callback;
        if (callback != null) {
            callback.onVideoEncodingFailed(new EncodingException("No video frames were encoded; treating session as data-only", 7));
        }
    }
}
