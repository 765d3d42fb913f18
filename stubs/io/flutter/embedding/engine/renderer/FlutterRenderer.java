// Stand-in for the Flutter engine's io.flutter.embedding.engine.renderer.FlutterRenderer (the engine is not served):
// its texture registry. A surface producer is an image reader of the size set (RGBA pixels), whose surface a plugin
// draws into; the engine would composite its newest image into Dart's Texture widget, which this stand-in does not
// draw. Its images come unturned, so the producer does not handle crop and rotation (as the engine's image reader
// producers).
package io.flutter.embedding.engine.renderer;

import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.view.Surface;

import io.flutter.view.TextureRegistry;

public class FlutterRenderer implements TextureRegistry {
    private long nextId;

    @Override
    public SurfaceProducer createSurfaceProducer() {
        return new ImageReaderSurfaceProducer(nextId++);
    }

    /** A texture backed by an image reader; the reader is made for the size set when its surface is asked for. */
    public static final class ImageReaderSurfaceProducer implements SurfaceProducer {
        private final long id;
        private int width = 1;
        private int height = 1;
        private ImageReader reader;

        ImageReaderSurfaceProducer(long id) {
            this.id = id;
        }

        @Override
        public long id() {
            return id;
        }

        @Override
        public void setSize(int width, int height) {
            if (reader != null && (width != this.width || height != this.height)) release();
            this.width = Math.max(1, width);
            this.height = Math.max(1, height);
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public Surface getSurface() {
            if (reader == null) reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 3);
            return reader.getSurface();
        }

        @Override
        public boolean handlesCropAndRotation() {
            return false;
        }

        @Override
        public void release() {
            if (reader != null) reader.close();
            reader = null;
        }
    }
}
