/*
 * Encodes RGB pictures to H.264 with jcodec and muxes them into one MP4 video track. The File
 * constructor opens the output channel and builds the muxer, one track writer, a 4 MiB output
 * buffer, the encoder and an RGB-to-YUV420J converter. encodeFrame converts, encodes and
 * length-prefixes each picture, and moves its SPS and PPS into spsList and ppsList. It then holds
 * the frame as pendingSample, first writing the previous one with the timestamp gap as its
 * duration. finish parses the latest SPS for profile, level and size, adds the avc1 sample entry,
 * finalizes the muxer, closes the channel and checks the file size.
 */
package app.session2;

import app.cache.CachedSample;
import app.log.SessionStringLogMessage;
import org.jcodec.common.model.Picture;
import app.recording.BytesLogMessage;
import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.codecs.h264.decode.CAVLCReader;
import org.jcodec.codecs.h264.io.model.AspectRatio;
import org.jcodec.codecs.h264.io.model.ScalingList;
import org.jcodec.common.io.BitReader;
import org.jcodec.common.model.Rational;
import org.jcodec.containers.mp4.boxes.CompositionOffsetsBox;
import org.jcodec.containers.mp4.boxes.Header;
import org.jcodec.containers.mp4.boxes.SampleEntry;
import org.jcodec.containers.mp4.boxes.TimeToSampleBox;
import org.jcodec.containers.mp4.boxes.VideoSampleEntry;
import org.jcodec.containers.mp4.Brand;
import org.jcodec.common.model.ColorSpace;
import com.uxcam.screenaction.log.Verbose;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.spi.AbstractInterruptibleChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Mp4VideoEncoder {
    /**
     * In the File constructor this is a FileChannelWrapper over the output file's channel; finish
     * casts it back and closes that channel.
     */
    public final Object sink;
    /**
     * Mp4Muxer writing into sink; finish calls its finish to write the header.
     */
    public Object muxer;
    /**
     * The one Mp4TrackWriter registered with the muxer; writePendingSample feeds it samples and
     * finish adds its sample entry.
     */
    public Object track;
    public final Object outputFile;
    /**
     * Fallback duration, used when a timestamp gap or passed duration is zero or negative; -1 in
     * the no-arg constructor.
     */
    public int frameDuration;
    /**
     * CachedSample for the most recently encoded frame, held until the next frame's timestamp
     * gives its duration; null when nothing waits.
     */
    public Object pendingSample;
    public Object encoderConfig;
    /**
     * FrameConverter from RGB to YUV420J taken from ConverterRegistry; null when the registry
     * lacks that pair.
     */
    public Object converter;
    /**
     * 4 MiB ByteBuffer the encoder writes each frame into, cleared and reused on every encodeFrame
     * call.
     */
    public Comparable scratchBuffer;
    /**
     * YUV420J picture created on the first encodeFrame with that frame's width and height, then
     * reused for every later frame.
     */
    public Object convertedFrame;
    /**
     * SPS buffers from the latest encoded frame, cleared on each encodeFrame call; finish parses
     * its first element and hands the whole list to the avcC box.
     */
    public Serializable spsList;
    /**
     * PPS buffers from the latest encoded frame, cleared together with spsList and passed
     * unchanged to the avcC box.
     */
    public Object ppsList;

    /**
     * Opens outputFile through FileOutputStream, which truncates existing content or throws
     * FileNotFoundException if the file cannot be opened. Also prepares every object that the
     * other methods later cast these fields to.
     */
    public Mp4VideoEncoder(File outputFile, int frameDuration) throws IOException {
        this.frameDuration = frameDuration;
        this.outputFile = outputFile;
        File parent = outputFile != null ? outputFile.getParentFile() : null;
        // Missing parent directories are created first; the mkdirs result is not checked, so a
        // failure shows up as the stream constructor's exception.
        if ((parent != null) && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream stream = new FileOutputStream(outputFile);
        FileChannel channel = stream.getChannel();
        FileChannelWrapper wrapper = new FileChannelWrapper(channel);
        this.sink = wrapper;
        Brand mediaForVideo = Brand.MP4;
        this.muxer = new Mp4Muxer(wrapper, mediaForVideo);
        Mp4Muxer muxerRef = (Mp4Muxer) this.muxer;
        // Claims the muxer's next track id by reading and incrementing nextTrackId, then registers
        // the new track writer in the muxer's track list.
        int trackIndex = muxerRef.nextTrackId;
        muxerRef.nextTrackId = trackIndex + 1;
        Mp4TrackWriter trackWriter = new Mp4TrackWriter(muxerRef.output, trackIndex);
        muxerRef.tracks.add(trackWriter);
        this.track = trackWriter;
        // 4194304 bytes is 4 MiB (4 × 1024 × 1024), the space the encoder gets for one encoded
        // frame.
        int bufferCapacity = 4194304;
        this.scratchBuffer = ByteBuffer.allocate(bufferCapacity);
        int defaultBufferSize = 25;
        this.encoderConfig = new H264Encoder();
        int encoderLevel = 0;
        // Indexing a one-element array with 0 always yields YUV420J, the format convertedFrame is
        // created in and the encoder receives.
        ColorSpace destinationPixelFormat = new ColorSpace[] { ColorSpace.YUV420J }[encoderLevel];
        ColorSpace sourceColorSpace = ColorSpace.RGB;
        // Converters are keyed first by source and then by destination color space; a missing map
        // at either level leaves converter null.
        Map bySource = (Map) ConverterRegistry.converters.get(sourceColorSpace);
        this.converter = bySource != null ? (FrameConverter) bySource.get(destinationPixelFormat) : null;
        this.spsList = new ArrayList<>();
        this.ppsList = new ArrayList<>();
    }

    /**
     * Builds an inert instance: sink is an empty HashMap, and muxer, track, encoder, converter and
     * the lists stay null. The other methods' casts and calls rely on the File constructor having
     * run.
     */
    public Mp4VideoEncoder() {
        this.sink = new HashMap<>();
        this.outputFile = null;
        this.frameDuration = -1;
    }

    /**
     * Derives the avc1 sample entry from the latest SPS, writes the MP4 header through the muxer,
     * closes the channel and verifies the file is non-empty. Any failure, checked or not, leaves
     * through rethrow unchanged.
     */
    public void finish() {
        try {
            FileChannelWrapper boxSink = (FileChannelWrapper) this.sink;
            ArrayList configuration = (ArrayList) this.spsList;
            ArrayList resources = (ArrayList) this.ppsList;

            // Needs at least one prior encodeFrame whose output carried an SPS; an empty spsList
            // makes get(0) throw, and the outer catch rethrows that.
            ByteBuffer buffer = (ByteBuffer) configuration.get(0);
            // Two fresh copies are made so the in-place stripping below works on a private buffer.
            // The SPS kept in spsList, which the avcC box stores, stays byte for byte as encoded.
            ByteBuffer rbsp = ByteBuffer.allocate(buffer.remaining());
            rbsp.put(buffer.duplicate());
            ((Buffer) rbsp).flip();

            ByteBuffer copy = ByteBuffer.allocate(rbsp.remaining());
            copy.put(rbsp.duplicate());
            ((Buffer) copy).flip();

            // Drop the emulation prevention bytes (00 00 03) from the SPS in place
            if (copy.remaining() >= 2) {
                // buffer4 reads and buffer5 writes over the same bytes. The write position never
                // passes the read position, so every byte is read before it can be overwritten.
                // The limit is then cut to the write position to drop the stale tail.
                ByteBuffer buffer4 = copy.duplicate();
                ByteBuffer buffer5 = copy.duplicate();
                // The first two bytes are always kept and seed the two-byte history that the 00 00
                // 03 test needs.
                byte previous = buffer4.get();
                buffer5.put(previous);
                byte previous2 = buffer4.get();
                buffer5.put(previous2);

                while (buffer4.hasRemaining()) {
                    byte nextByte = buffer4.get();
                    boolean isEmulationPrevention;
                    // Example: 67 00 00 03 01 keeps 67 and 00, copies the next 00, drops the 03
                    // after two zeros and copies 01. That gives 67 00 00 01 with a limit of 4
                    // instead of 5. A dropped 03 still enters the history, so a later byte cannot
                    // pair with the zeros before it.
                    if (previous == 0x00 && previous2 == 0x00 && nextByte == 0x03) {
                        isEmulationPrevention = true;
                    } else {
                        isEmulationPrevention = false;
                    }
                    if (!isEmulationPrevention) {
                        buffer5.put(nextByte);
                    }
                    previous = previous2;
                    previous2 = nextByte;
                }

                ((Buffer) copy).limit(buffer5.position());
            }

            // Read the SPS fields needed for the avcC box and the picture size
            BitReader bitReader = new BitReader(copy);
            // Fields are read in H.264 SPS order: profile_idc, then eight bits of constraint flags
            // and reserved bits, then level_idc. seq_parameter_set_id is read only to skip it.
            int profileIdc = bitReader.readNBit(8);
            bitReader.read1Bit();
            bitReader.read1Bit();
            bitReader.read1Bit();
            bitReader.read1Bit();
            bitReader.readNBit(4);
            int levelIdc = bitReader.readNBit(8);
            CAVLCReader.readUE(bitReader);
            ColorSpace chromaSampling;

            // Only profiles 100, 110, 122 and 144 carry chroma_format_idc here; for any other
            // profile 4:2:0 is assumed without reading it.
            if (profileIdc != 100 && profileIdc != 110 && profileIdc != 122 && profileIdc != 144) {
                chromaSampling = ColorSpace.YUV420;
            } else {
                int chromaFormatIdc = CAVLCReader.readUE(bitReader);
                if (chromaFormatIdc == 0) {
                    chromaSampling = ColorSpace.MONO;
                } else if (chromaFormatIdc == 1) {
                    chromaSampling = ColorSpace.YUV420;
                } else if (chromaFormatIdc == 2) {
                    chromaSampling = ColorSpace.YUV422;
                } else if (chromaFormatIdc == 3) {
                    chromaSampling = ColorSpace.YUV444;
                } else {
                    // A chroma_format_idc above 3 throws, which ends finish through the outer
                    // catch before the muxer is finalized or the channel closed.
                    throw new RuntimeException("Colorspace not supported");
                }

                // separate_colour_plane_flag is present only for 4:4:4.
                if (chromaSampling == ColorSpace.YUV444) {
                    bitReader.read1Bit();
                }
                // Skips bit_depth_luma, bit_depth_chroma and the transform bypass flag.
                CAVLCReader.readUE(bitReader);
                CAVLCReader.readUE(bitReader);
                bitReader.read1Bit();
                boolean usesScalingMatrix = bitReader.read1Bit() != 0;
                // Scaling lists are read only to move the reader past them; the arrays are
                // recreated on each pass.
                if (usesScalingMatrix) {
                    int index = 0;
                    while (index < 8) {
                        if (bitReader.read1Bit() != 0) {
                            ScalingList[] scalingLists4x4 = new ScalingList[8];
                            ScalingList[] scalingLists8x8 = new ScalingList[8];
                            if (index < 6) {
                                scalingLists4x4[index] = ScalingList.read(bitReader, 16);
                            } else {
                                scalingLists8x8[index - 6] = ScalingList.read(bitReader, 64);
                            }
                        }
                        index++;
                    }
                }
            }

            // Skips log2_max_frame_num. pic_order_cnt_type then decides what follows: one ue value
            // for type 0; a flag, two se values and a counted list of se offsets for type 1;
            // nothing for type 2.
            CAVLCReader.readUE(bitReader);
            int picOrderCntType = CAVLCReader.readUE(bitReader);
            if (picOrderCntType == 0) {
                CAVLCReader.readUE(bitReader);
            } else if (picOrderCntType == 1) {
                bitReader.read1Bit();
                CAVLCReader.readSE(bitReader, "");
                CAVLCReader.readSE(bitReader, "");
                int offsetCount = CAVLCReader.readUE(bitReader);
                int[] offsetList = new int[offsetCount];
                int offsetIndex = 0;
                while (offsetIndex < offsetCount) {
                    offsetList[offsetIndex] = CAVLCReader.readSE(bitReader, "");
                    offsetIndex++;
                }
            }

            // Skips max_num_ref_frames and the gaps-allowed flag, then reads the picture size as
            // macroblock counts minus one.
            CAVLCReader.readUE(bitReader);
            bitReader.read1Bit();
            int picWidthInMbs = CAVLCReader.readUE(bitReader);
            int picHeightInMapUnits = CAVLCReader.readUE(bitReader);
            // When frame_mbs_only is 0, mb_adaptive_frame_field_flag follows and is skipped.
            // direct_8x8_inference_flag is skipped after it either way.
            int frameMbsOnly = bitReader.read1Bit() != 0 ? 1 : 0;
            if (frameMbsOnly == 0) {
                bitReader.read1Bit();
            }
            bitReader.read1Bit();
            boolean frameCropping = bitReader.read1Bit() != 0;
            int frameCropLeftOffset = 0;
            int frameCropRightOffset = 0;
            int frameCropTopOffset = 0;
            int frameCropBottomOffset = 0;
            // Crop offsets are in crop units and stay 0 when cropping is off.
            if (frameCropping) {
                frameCropLeftOffset = CAVLCReader.readUE(bitReader);
                frameCropRightOffset = CAVLCReader.readUE(bitReader);
                frameCropTopOffset = CAVLCReader.readUE(bitReader);
                frameCropBottomOffset = CAVLCReader.readUE(bitReader);
            }
            boolean vuiPresent = bitReader.read1Bit() != 0;
            if (vuiPresent) {
                boolean hasAspectRatio = bitReader.read1Bit() != 0;
                if (hasAspectRatio) {
                    int aspectRatioIdc = bitReader.readNBit(8);
                    AspectRatio extended = AspectRatio.Extended_SAR;
                    // aspect_ratio_idc 255 means Extended_SAR, which is followed by a 16-bit
                    // sar_width and a 16-bit sar_height.
                    AspectRatio aspectInfo = aspectRatioIdc == 255 ? extended : AspectRatio.fromValue(aspectRatioIdc);
                    if (aspectInfo == extended) {
                        bitReader.readNBit(16);
                        bitReader.readNBit(16);
                    }
                }

                boolean overscanAppropriate = bitReader.read1Bit() != 0;
                if (overscanAppropriate) {
                    bitReader.read1Bit();
                }

                boolean videoSignalType = bitReader.read1Bit() != 0;
                if (videoSignalType) {
                    bitReader.readNBit(3);
                    bitReader.read1Bit();
                    boolean videoFormat = bitReader.read1Bit() != 0;
                    if (videoFormat) {
                        bitReader.readNBit(8);
                        bitReader.readNBit(8);
                        bitReader.readNBit(8);
                    }
                }

                boolean chromaLocInfo = bitReader.read1Bit() != 0;
                if (chromaLocInfo) {
                    CAVLCReader.readUE(bitReader);
                    CAVLCReader.readUE(bitReader);
                }

                boolean timingInfo = bitReader.read1Bit() != 0;
                if (timingInfo) {
                    bitReader.readNBit(32);
                    bitReader.readNBit(32);
                    bitReader.read1Bit();
                }

                boolean nalHrd = bitReader.read1Bit() != 0;
                if (nalHrd) {
                    ScalingListParser.read(bitReader);
                }

                boolean vclHrd = bitReader.read1Bit() != 0;
                if (vclHrd) {
                    ScalingListParser.read(bitReader);
                }

                if (nalHrd || vclHrd) {
                    bitReader.read1Bit();
                }

                bitReader.read1Bit();
                boolean bitstreamRestriction = bitReader.read1Bit() != 0;
                if (bitstreamRestriction) {
                    bitReader.read1Bit();
                    CAVLCReader.readUE(bitReader);
                    CAVLCReader.readUE(bitReader);
                    CAVLCReader.readUE(bitReader);
                    CAVLCReader.readUE(bitReader);
                    CAVLCReader.readUE(bitReader);
                    CAVLCReader.readUE(bitReader);
                }
            }

            // The avcC box takes the profile and level read here plus the SPS and PPS lists as
            // collected, not the stripped copy.
            AvcConfigBox avcConfigBox = new AvcConfigBox(profileIdc, levelIdc, configuration, resources);
            // Size in pixels is the macroblock count times 16, and the height count doubles when
            // frame_mbs_only is 0. Example: width field 79 gives 80 << 4 = 1280, and height field
            // 44 with frame_mbs_only 1 gives 45 << 0 << 4 = 720. Height field 22 with
            // frame_mbs_only 0 gives 23 << 1 << 4 = 736.
            int widthScale = (picWidthInMbs + 1) << 4;
            int heightScale = (picHeightInMapUnits + 1) << (frameMbsOnly ^ 1);
            heightScale = heightScale << 4;

            int outputWidth = widthScale;
            int outputHeight = heightScale;
            if (frameCropping) {
                // Crop offsets are scaled by the chroma plane's subsampling shift. When that shift
                // is 1, as for 4:2:0, a bottom offset of 4 trims 1088 to 1088 - (4 << 1) = 1080.
                int cropUnitX = chromaSampling.compWidth[1];
                int cropUnitY = chromaSampling.compHeight[1];
                outputWidth = widthScale - ((frameCropRightOffset + frameCropLeftOffset) << cropUnitX);
                outputHeight = heightScale - ((frameCropBottomOffset + frameCropTopOffset) << cropUnitY);
            }

            // The size is narrowed to short for the sample entry.
            short width = (short) outputWidth;
            short height = (short) outputHeight;
            // Describes the track as avc1 at the computed size, with the avcC box attached as its
            // child.
            SampleEntry visualSampleEntry = new VideoSampleEntry(new Header("avc1"), (short) 0, (short) 0, "jcod", 0, 768, width, height, 72, 72, (short) 1, "JCodec", (short) 24, (short) 1, (short) -1);
            ((VideoSampleEntry) visualSampleEntry).add(avcConfigBox);
            Mp4TrackWriter trackWriter = (Mp4TrackWriter) this.track;
            // A track already marked finished rejects new sample entries; the exception leaves
            // through the outer catch.
            if (trackWriter.finished) {
                throw new IllegalStateException("The muxer track has finished muxing");
            }
            trackWriter.sampleEntries.add(visualSampleEntry);

            Exception trackError = null;
            try {
                // Muxer failures are caught here so the channel below still gets closed; the error
                // is kept and thrown later.
                Verbose.debugD(() -> "Writing MP4 header and finalizing video file: " + this.outputFile, Verbose.LogTag.SCREEN_RECORDING);
                ((Mp4Muxer) this.muxer).finish();
                AbstractInterruptibleChannel abstractInterruptibleChannelSave = boxSink.channel;
                FileChannel fc = boxSink.channel;
                if (abstractInterruptibleChannelSave.isOpen()) {
                    fc.position(fc.position());
                }
            } catch (Exception muxError) {
                trackError = muxError;
                Verbose.debugE(new FailureMessage(16, muxError), Verbose.LogTag.SCREEN_RECORDING);
            }

            Exception capturedError = trackError;
            if (boxSink != null) {
                try {
                    // Only an open channel is closed. A close failure is logged, and it is kept
                    // only when muxing raised nothing, so the earliest error wins.
                    if (boxSink.channel.isOpen()) {
                        boxSink.channel.close();
                    }
                } catch (Exception muxerClose) {
                    Verbose.debugE(new FailureMessage(17, muxerClose), Verbose.LogTag.SCREEN_RECORDING);
                    if (capturedError == null) {
                        capturedError = muxerClose;
                    }
                }
            }

            File finalFile = (File) this.outputFile;
            // A missing file reads as -1, so missing and empty files both fail the size check.
            long fileSize = finalFile.exists() ? finalFile.length() : -1L;
            int logLevel = 6;
            BytesLogMessage sizeMessage = new BytesLogMessage(fileSize, logLevel);
            Verbose.LogTag logTag = Verbose.LogTag.SCREEN_RECORDING;
            Verbose.debugD(sizeMessage, logTag);

            // A size of 0 or less throws IOException with any earlier error as its cause, even
            // when muxing and closing raised nothing.
            if (fileSize <= 0L) {
                int pathLen = 7;
                String message = String.format("Video file has invalid size (%d bytes) after encoding. File: %s, WriteException: %s", Long.valueOf(fileSize), finalFile.getAbsolutePath(), capturedError != null ? capturedError.getMessage() : "none");
                Verbose.debugE(new SessionStringLogMessage(message, pathLen), logTag);
                IOException ioException = new IOException(message, capturedError);
                throw ioException;
            }

            // With a non-empty file, a muxing or closing error is still thrown, so callers see the
            // failure even though bytes were written.
            if (capturedError != null) {
                throw capturedError;
            }
        } catch (Throwable throwable) {
            // Rethrows the caught Throwable unchanged, including checked exceptions that finish
            // does not declare.
            throw rethrow(throwable);
        }
    }

    /**
     * The cast to T is unchecked and erased, so the original Throwable is thrown as is and the
     * method never returns. The RuntimeException return type only lets a caller write throw
     * rethrow(...) and have that statement type-check.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Writes pendingSample into the track and clears it. The argument is used as the sample's
     * duration, falling back to frameDuration when it is zero or negative. It also keeps
     * run-length tables for composition offsets and durations, marks the sample as a sync sample
     * and may flush a chunk.
     */
    public void writePendingSample(long timestampUs) {
        CachedSample sample = (CachedSample) this.pendingSample;
        // With nothing pending, as on the first encodeFrame call, there is nothing to write.
        if (sample == null) {
            return;
        }
        long duration = timestampUs > 0L ? timestampUs : this.frameDuration;

        Mp4TrackWriter track = (Mp4TrackWriter) this.track;
        // A finished track refuses more samples.
        if (track.finished) {
            throw new IllegalStateException("The muxer track has finished muxing");
        }

        // The composition offset is the sample's timestamp minus the running decode time. Equal
        // offsets in a row share one table entry, and the previous run is appended only when the
        // offset changes and that run has samples. Example: if expectedTimestamp starts at 0,
        // timestamps 0, 40 and 80 with durations of 40 keep offset 0 and grow one run to 3.
        int offsetMicros = (int) (sample.timestamp - track.expectedTimestamp);
        if (offsetMicros != track.lastCompositionOffset) {
            if (track.lastCompositionSamples > 0) {
                track.compositionOffsets.add(new CompositionOffsetsBox.Entry(track.lastCompositionSamples, track.lastCompositionOffset));
            }
            track.lastCompositionOffset = offsetMicros;
            track.lastCompositionSamples = 0;
        }
        track.lastCompositionSamples++;
        track.expectedTimestamp += duration;

        // A lastEntry other than -1 or 1 flushes the open chunk with that value before this sample
        // joins the pending buffers.
        if (track.lastEntry != -1 && track.lastEntry != 1) {
            track.flushChunk(track.lastEntry);
            track.lastChunkSize = -1;
        }
        track.pendingBuffers.add((ByteBuffer) sample.data);
        // Every sample is listed as a sync sample, numbered from 1.
        track.syncSamples.add(track.frameCount + 1);
        track.frameCount++;
        track.sampleStart += duration;

        // Durations are run-length coded: when a duration differs from the previous one, the
        // previous run is appended and the count restarts. Example: durations 40, 40, 50 append
        // count 2 with delta 40 when 50 arrives, leaving a run of 1 at 50. A sampleDuration of -1
        // marks that no duration was seen yet.
        if (track.sampleDuration != -1L && duration != track.sampleDuration) {
            track.sampleTimes.add(new TimeToSampleBox.TimeToSampleEntry((int) track.sampleDurationCount, (int) track.sampleDuration));
            track.sampleDurationCount = 0L;
        }
        track.sampleDuration = duration;
        track.sampleDurationCount++;
        track.trackTotalDuration = track.trackTotalDuration + duration;

        // chunkDurationUnit picks the flush rule. 1 flushes whenever exactly one buffer is
        // pending, 2 flushes once sampleStart reaches timescale, and any other value raises
        // AssertionError.
        int e = track.chunkDurationUnit;
        if (e != 1) {
            if (e != 2) {
                throw new AssertionError();
            }
            if (track.sampleStart > 0L) {
                // getClass() here only forces a NullPointerException when targetChunkDuration is
                // null.
                track.targetChunkDuration.getClass();
                if (track.sampleStart * 1 >= (track.timescale)) {
                    track.flushChunk(1);
                }
            }
        } else {
            ArrayList g = track.pendingBuffers;
            Rational d = track.targetChunkDuration;
            d.getClass();
            if ((g.size()) == 1) {
                track.flushChunk(1);
                track.lastEntry = 1;
                // Both exits clear pendingSample, so a sample is written at most once.
                this.pendingSample = null;
                return;
            }
        }

        track.lastEntry = 1;
        this.pendingSample = null;
    }

    /**
     * Converts one RGB picture to YUV420J and encodes it as H.264 into scratchBuffer. It first
     * writes the previously staged frame, then stages the new length-prefixed frame as
     * pendingSample until the next call gives its duration.
     */
    public void encodeFrame(Picture framePipeline, long timestampMs) {
        // The conversion target is sized from the first picture only, so later pictures are
        // expected to share its dimensions.
        if (this.convertedFrame == null) {
            int rgbPixelFormat = 0;
            ColorSpace destinationPixelFormat = new ColorSpace[] { ColorSpace.YUV420J }[rgbPixelFormat];
            this.convertedFrame = Picture.create(framePipeline.getWidth(), framePipeline.getHeight(), destinationPixelFormat);
        }

        long timestampUs;
        // Non-positive input becomes 0. Any other value is multiplied by 1 and by 1000, then
        // divided by 1000, so it comes out equal to timestampMs: 40 stays 40.
        if (timestampMs <= 0) {
            timestampUs = 0;
        } else {
            int baseMultiplier = 1;
            int iterations = 1000;
            timestampUs = (timestampMs * baseMultiplier * iterations) / 1000L;
        }

        ((FrameConverter) this.converter).convert(framePipeline, (Picture) this.convertedFrame);

        // Clearing resets position and limit so the encoder writes from the start of the shared
        // buffer; the previous frame's bytes were already copied out.
        ByteBuffer outputBuffer = (ByteBuffer) this.scratchBuffer;
        ((Buffer) outputBuffer).clear();
        H264Encoder session = (H264Encoder) this.encoderConfig;
        ByteBuffer encoded = session.encodeFrame((Picture) this.convertedFrame, outputBuffer);

        // The lists are emptied first, so after wipePS they hold only this frame's parameter sets;
        // a frame without an SPS leaves spsList empty for finish.
        ArrayList spsList = (ArrayList) this.spsList;
        spsList.clear();
        ArrayList ppsList = (ArrayList) this.ppsList;
        ppsList.clear();

        // wipePS moves the SPS and PPS NAL units out of encoded into the two lists, so stored
        // samples keep only the remaining units.
        H264Utils.wipePS(encoded, spsList, ppsList);

        ByteBuffer reader = encoded.duplicate();
        ByteBuffer writer = encoded.duplicate();

        // Overwrite each 4-byte start code with the length of the NAL unit that follows
        int writeIndex = writer.position();
        Buffer remaining;
        // Example: start code 00 00 00 01 before a 10-byte NAL unit becomes 00 00 00 0A, and
        // writeIndex moves 10 + 4 = 14 bytes on to the next start code.
        while ((remaining = H264Utils.nextNALUnit(reader)) != null) {
            ((Buffer) writer).position(writeIndex);
            writer.putInt(remaining.remaining());
            writeIndex += remaining.remaining() + 4;
        }

        // The bytes get their own array because scratchBuffer is overwritten by the next call
        // while this frame waits as pendingSample.
        byte[] frameBytes = new byte[encoded.remaining()];
        ByteBuffer dup = encoded.duplicate();
        dup.get(frameBytes);

        CachedSample previousSample = (CachedSample) this.pendingSample;
        if (previousSample != null) {
            // The previous frame's duration is the timestamp gap: 1000 then 1040 gives 40. A zero
            // or negative gap falls back to frameDuration, and the result goes to
            // writePendingSample as a duration.
            long delta = timestampUs - previousSample.timestamp;
            long duration = delta > 0 ? delta : this.frameDuration;
            this.writePendingSample(duration);
        }

        int timescale = 4;
        // This frame waits here until the next call supplies the timestamp that gives its
        // duration.
        this.pendingSample = new CachedSample(timestampUs, ByteBuffer.wrap(frameBytes), timescale);
    }
}
