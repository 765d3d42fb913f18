package app.session2;

import org.jcodec.containers.mp4.Brand;
import org.jcodec.containers.mp4.boxes.Header;
import org.jcodec.containers.mp4.boxes.MovieBox;
import org.jcodec.containers.mp4.boxes.MovieHeaderBox;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Writes an MP4 file: the ftyp of the brand and the mdat header first, the tracks' samples as
 * they come, then on finish the moov box with a trak per track, and the mdat's final size.
 */
public final class Mp4Muxer {
    public final FileChannelWrapper output;
    public final ArrayList<Mp4TrackWriter> tracks = new ArrayList<>();
    public int nextTrackId = 1;
    public final long mdatOffset;

    public Mp4Muxer(FileChannelWrapper output, Brand brand) throws IOException {
        this.output = output;
        ByteBuffer buf = ByteBuffer.allocate(1024);
        brand.getFileTypeBox().write(buf);
        new Header("wide", 8).write(buf);
        this.mdatOffset = output.channel.position() + buf.position();
        // A 64-bit mdat header, its size filled in by finish.
        new Header("mdat", 16, true).write(buf);
        buf.flip();
        output.write(buf);
    }

    public void finish() throws IOException {
        int timescale = this.tracks.isEmpty() ? 1000 : this.tracks.get(0).timescale;
        long duration = 0L;
        int samples = 0;
        for (Mp4TrackWriter track : this.tracks) {
            duration = Math.max(duration, track.trackTotalDuration * timescale / track.timescale);
            samples += track.frameCount;
        }
        MovieBox movie = new MovieBox();
        MovieHeaderBox movieHeader = new MovieHeaderBox(timescale, duration, 1.0f, 1.0f, System.currentTimeMillis(),
                System.currentTimeMillis(), new int[] {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}, this.nextTrackId);
        movie.add(movieHeader);
        for (Mp4TrackWriter track : this.tracks) {
            movie.add(track.finish(movieHeader));
        }
        // The tracks write their last chunks as they finish, so the mdat ends only here.
        long mdatSize = this.output.channel.position() - this.mdatOffset;
        ByteBuffer buf = ByteBuffer.allocate(64 * 1024 + samples * 32);
        movie.write(buf);
        buf.flip();
        this.output.write(buf);
        ByteBuffer mdat = ByteBuffer.allocate(16);
        new Header("mdat", mdatSize, true).write(mdat);
        mdat.flip();
        this.output.channel.position(this.mdatOffset);
        this.output.write(mdat);
    }
}
