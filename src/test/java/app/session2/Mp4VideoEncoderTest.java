/*
 * Encodes RGB pictures with Mp4VideoEncoder, then reads the MP4 back with the jcodec demuxer and
 * decoder to check the track header, its sample tables and the decoded pixels. encodeFrame takes a
 * picture and its timestamp in ms. A sample's duration comes from the next frame's timestamp, so
 * the last one is written by writePendingSample with an explicit duration before finish closes the
 * file.
 */
package app.session2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.boxes.Box;
import org.jcodec.containers.mp4.boxes.MovieBox;
import org.jcodec.containers.mp4.boxes.SampleSizesBox;
import org.jcodec.containers.mp4.boxes.SyncSamplesBox;
import org.jcodec.containers.mp4.boxes.TimeToSampleBox;
import org.jcodec.containers.mp4.boxes.VideoSampleEntry;
import org.jcodec.containers.mp4.demuxer.AbstractMP4DemuxerTrack;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Arrays;

/** The session video's pure-Java path: frames encoded to H.264 and muxed into the MP4 by the tree's writers. */
public class Mp4VideoEncoderTest
{
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private static Picture frame(int grey)
    {
        // A 64 x 48 RGB picture whose every channel of every pixel is set to the grey, so that R =
        // G = B.
        Picture picture = Picture.create(64, 48, ColorSpace.RGB);
        Arrays.fill(picture.getPlaneData(0), grey);
        return picture;
    }

    @Test
    public void encodesFramesIntoAnMp4ThatReadsBack() throws Exception
    {
        File video = new File(folder.getRoot(), "session/video.mp4");
        // The second argument comes back as frameDuration, 100 here, which the last sample is
        // given below.
        Mp4VideoEncoder encoder = new Mp4VideoEncoder(video, 100);
        encoder.encodeFrame(frame(40), 0);
        encoder.encodeFrame(frame(120), 100);
        encoder.encodeFrame(frame(200), 350);
        // the last frame waits for its duration, as the recorder's stop gives it
        encoder.writePendingSample(encoder.frameDuration);
        encoder.finish();

        MP4Demuxer demuxer = new MP4Demuxer(NIOUtils.readableFileChannel(video));
        AbstractMP4DemuxerTrack track = demuxer.getVideoTrack();
        assertEquals("avc1", track.getFourcc());
        assertEquals(3, track.getFrameCount());
        assertEquals(1000, track.getTimescale());
        // The track's rational duration in ms: 100 + 250 + 100 = 450.
        assertEquals(450, track.getDuration().getNum() * 1000 / track.getDuration().getDen());
        VideoSampleEntry entry = (VideoSampleEntry) track.getSampleEntries()[0];
        assertEquals(64, entry.getWidth());
        assertEquals(48, entry.getHeight());

        MovieBox movie = demuxer.getMovie();
        // each duration comes from the gap to the next frame: 100, 250, then the nominal 100
        TimeToSampleBox.TimeToSampleEntry[] durations = Box.findFirst(movie, TimeToSampleBox.class, "trak", "mdia", "minf", "stbl", "stts").getEntries();
        assertEquals(3, durations.length);
        assertEquals(100, durations[0].getSampleDuration());
        assertEquals(250, durations[1].getSampleDuration());
        assertEquals(100, durations[2].getSampleDuration());
        assertEquals(3, Box.findFirst(movie, SampleSizesBox.class, "trak", "mdia", "minf", "stbl", "stsz").getSizes().length);
        // Sync sample numbers start at 1, so all three frames are key frames.
        assertArrayEquals(new int[] {1, 2, 3}, Box.findFirst(movie, SyncSamplesBox.class, "trak", "mdia", "minf", "stbl", "stss").getSyncSamples());

        // the frames decode back to their greys: Y = 16 + 219/255 of the grey (BT.601, limited range)
        int[] greys = {40, 120, 200};
        for (int i = 0; i < 3; i++)
        {
            Picture decoded = FrameGrab.getNativeFrame(video, i);
            // The centre pixel, row 24 and column 32 of the 64 x 48 luma plane.
            int luma = decoded.getPlaneData(0)[24 * decoded.getPlaneWidth(0) + 32];
            // For example, grey 120 gives 16 + 26280 / 255 = 16 + 103 = 119 in integer maths; the
            // tolerance of 3 absorbs coding loss.
            int expected = 16 + greys[i] * 219 / 255;
            assertTrue("frame " + i + " luma " + luma, Math.abs(luma - expected) <= 3);
        }
    }

    @Test
    public void coloursSurviveTheRoundTrip() throws Exception
    {
        File video = folder.newFile("red.mp4");
        Mp4VideoEncoder encoder = new Mp4VideoEncoder(video, 100);
        Picture red = Picture.create(64, 48, ColorSpace.RGB);
        int[] rgb = red.getPlaneData(0);
        // The plane is interleaved R, G, B, so every third int is a red channel: red is 230 while
        // green and blue stay 0.
        for (int i = 0; i < rgb.length; i += 3) rgb[i] = 230;
        encoder.encodeFrame(red, 0);
        encoder.writePendingSample(encoder.frameDuration);
        encoder.finish();

        Picture decoded = FrameGrab.getNativeFrame(video, 0);
        int[] back = new int[3];
        // The chroma planes are indexed at half the luma coordinates, so the centre 24, 32 maps to
        // 12, 16.
        int chroma = 12 * decoded.getPlaneWidth(1) + 16;
        YuvToRgbConverter.yuvToRgbPixel(decoded.getPlaneData(0)[24 * decoded.getPlaneWidth(0) + 32], decoded.getPlaneData(1)[chroma], decoded.getPlaneData(2)[chroma], 0, back);
        // The allowance of 8 per channel covers rounding in both colour conversions and the lossy
        // coding.
        assertTrue(Arrays.toString(back), Math.abs(back[0] - 230) <= 8 && back[1] <= 8 && back[2] <= 8);
    }

    @Test
    public void equalGapsShareOneDurationRun() throws Exception
    {
        File video = folder.newFile("even.mp4");
        Mp4VideoEncoder encoder = new Mp4VideoEncoder(video, 100);
        // Frames at 0, 100, 200 and 300 ms, with greys 0, 60, 120 and 180.
        for (int i = 0; i < 4; i++) encoder.encodeFrame(frame(60 * i), i * 100L);
        encoder.writePendingSample(encoder.frameDuration);
        encoder.finish();

        MovieBox movie = new MP4Demuxer(NIOUtils.readableFileChannel(video)).getMovie();
        TimeToSampleBox.TimeToSampleEntry[] durations = Box.findFirst(movie, TimeToSampleBox.class, "trak", "mdia", "minf", "stbl", "stts").getEntries();
        // All four durations are 100, the last from frameDuration, so the table stores them as a
        // single run.
        assertEquals(1, durations.length);
        assertEquals(4, durations[0].getSampleCount());
        assertEquals(100, durations[0].getSampleDuration());
    }
}
