package com.talravel.android.start;

import android.app.Activity;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.codecs.h264.mp4.AvcCBox;
import org.jcodec.common.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.RationalLarge;
import org.jcodec.containers.mp4.boxes.VideoSampleEntry;
import org.jcodec.containers.mp4.demuxer.AbstractMP4DemuxerTrack;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.scale.ColorUtil;

import java.io.File;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * {@code videofile cache}: reads back each MP4 file of the app's cache, as a player would: its video track (codec,
 * size), its frames and duration, and the middle pixel of its first frame, decoded.
 */
public class VideoFile
{
    /** The track's first sample, decoded as a player would: a YUV420 picture of whole 16x16 macroblocks, its top left the entry's size. */
    public static Picture firstFrame(AbstractMP4DemuxerTrack track, VideoSampleEntry entry, int bufferSize) throws Exception
    {
        AvcCBox avcC = H264Utils.parseAVCC(entry);
        H264Decoder decoder = new H264Decoder();
        decoder.addSps(avcC.getSpsList());
        decoder.addPps(avcC.getPpsList());
        ByteBuffer sample = track.nextFrame(ByteBuffer.allocate(bufferSize)).getData();
        return decoder.decodeFrame(H264Utils.splitMOVPacket(sample, avcC),
                Picture.create((entry.getWidth() + 15) & ~15, (entry.getHeight() + 15) & ~15, ColorSpace.YUV420).getData());
    }

    static void call(Activity activity, PrintStream out, String where) throws Exception
    {
        if (!where.trim().equals("cache")) throw new IllegalArgumentException("videofile cache");
        File[] files = activity.getCacheDir().listFiles((dir, name) -> name.endsWith(".mp4"));
        if (files == null || files.length == 0)
        {
            out.println("no video file");
            return;
        }
        Arrays.sort(files);
        for (File file : files)
        {
            if (file.length() == 0)
            {
                out.println(file.getName() + ": empty");
                continue;
            }
            try (org.jcodec.common.FileChannelWrapper channel = NIOUtils.readableFileChannel(file))
            {
                AbstractMP4DemuxerTrack track = new MP4Demuxer(channel).getVideoTrack();
                VideoSampleEntry entry = (VideoSampleEntry) track.getSampleEntries()[0];
                RationalLarge duration = track.getDuration();
                Picture frame = firstFrame(track, entry, (int) file.length());
                Picture rgb = Picture.create(frame.getWidth(), frame.getHeight(), ColorSpace.RGB);
                ColorUtil.getTransform(frame.getColor(), ColorSpace.RGB).transform(frame, rgb);
                int middle = 3 * (entry.getHeight() / 2 * frame.getWidth() + entry.getWidth() / 2);
                // JCodec's YUV to RGB transform writes each pixel as B, G, R
                int[] pixels = rgb.getPlaneData(0);
                out.println(String.format("%s: video track %s %dx%d, %d frames, %.2f s, %d bytes, first frame's middle pixel #%02x%02x%02x",
                        file.getName(), track.getFourcc(), entry.getWidth(), entry.getHeight(), track.getFrameCount(),
                        (double) duration.getNum() / duration.getDen(), file.length(), pixels[middle + 2], pixels[middle + 1], pixels[middle]));
            }
        }
    }
}
