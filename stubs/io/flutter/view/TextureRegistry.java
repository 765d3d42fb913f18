// Stand-in for the Flutter engine's io.flutter.view.TextureRegistry (the engine is not served): the textures that
// plugins draw into for Dart's Texture widgets, each a surface producer with an id that Dart shows by.
package io.flutter.view;

import android.view.Surface;

public interface TextureRegistry {
    SurfaceProducer createSurfaceProducer();

    interface SurfaceProducer {
        long id();

        void setSize(int width, int height);

        int getWidth();

        int getHeight();

        Surface getSurface();

        boolean handlesCropAndRotation();

        void release();
    }
}
