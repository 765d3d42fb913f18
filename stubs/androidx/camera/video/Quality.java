// Stand-in for CameraX's androidx.camera.video.Quality (CameraX is not served): a video quality. SD, HD, FHD and UHD
// are the camera's output sizes of 480, 720, 1080 and 2160 lines; LOWEST and HIGHEST the lowest and the highest of
// those that the camera has.
package androidx.camera.video;

import java.util.Arrays;
import java.util.List;

public final class Quality {
    public static final Quality SD = new Quality("SD", 480);
    public static final Quality HD = new Quality("HD", 720);
    public static final Quality FHD = new Quality("FHD", 1080);
    public static final Quality UHD = new Quality("UHD", 2160);
    public static final Quality LOWEST = new Quality("LOWEST", -1);
    public static final Quality HIGHEST = new Quality("HIGHEST", Integer.MAX_VALUE);
    public static final List<Quality> ALL = Arrays.asList(LOWEST, HIGHEST, SD, HD, FHD, UHD);
    /** The qualities of a size, lowest first. */
    static final List<Quality> SIZED = Arrays.asList(SD, HD, FHD, UHD);

    private final String name;
    final int lines;

    private Quality(String name, int lines) {
        this.name = name;
        this.lines = lines;
    }

    @Override
    public String toString() {
        return name;
    }
}
