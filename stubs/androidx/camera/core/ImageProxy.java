// Stand-in for CameraX's androidx.camera.core.ImageProxy (CameraX is not served): a camera frame handed to an
// analyzer: the image's format, size and planes, its rotation to the target rotation; close() gives it back.
package androidx.camera.core;

import android.media.Image;
import java.nio.ByteBuffer;

public final class ImageProxy implements AutoCloseable {
    private final Image image;
    private final int rotationDegrees;

    public ImageProxy(Image image, int rotationDegrees) {
        this.image = image;
        this.rotationDegrees = rotationDegrees;
    }

    public int getFormat() {
        return image.getFormat();
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    /** The clockwise rotation that turns this image upright at the analysis' target rotation. */
    public int getRotationDegrees() {
        return rotationDegrees;
    }

    public PlaneProxy[] getPlanes() {
        Image.Plane[] planes = image.getPlanes();
        PlaneProxy[] proxies = new PlaneProxy[planes.length];
        for (int i = 0; i < planes.length; i++) proxies[i] = new PlaneProxy(planes[i]);
        return proxies;
    }

    @Override
    public void close() {
        image.close();
    }

    public static final class PlaneProxy {
        private final Image.Plane plane;

        PlaneProxy(Image.Plane plane) {
            this.plane = plane;
        }

        public ByteBuffer getBuffer() {
            return plane.getBuffer();
        }

        public int getPixelStride() {
            return plane.getPixelStride();
        }

        public int getRowStride() {
            return plane.getRowStride();
        }
    }
}
