package com.talravel.android.start;

import android.app.Activity;

import org.jcodec.common.NIOUtils;
import org.jcodec.common.model.RationalLarge;
import org.jcodec.containers.mp4.boxes.VideoSampleEntry;
import org.jcodec.containers.mp4.demuxer.AbstractMP4DemuxerTrack;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;

import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

/**
 * {@code videofile cache}: reads back each MP4 file of the app's cache, as a player would: its video track (codec,
 * size), its frames and duration.
 */
class VideoFile
{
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
                out.println(String.format("%s: video track %s %dx%d, %d frames, %.2f s, %d bytes", file.getName(), track.getFourcc(),
                        entry.getWidth(), entry.getHeight(), track.getFrameCount(), (double) duration.getNum() / duration.getDen(), file.length()));
            }
        }
    }
}
