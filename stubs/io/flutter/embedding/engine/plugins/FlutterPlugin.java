// Stand-in for the Flutter engine's io.flutter.embedding.engine.plugins.FlutterPlugin (the engine is not
// served): what a plugin gets when the engine adds it.
package io.flutter.embedding.engine.plugins;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.view.TextureRegistry;
import io.flutter.plugin.platform.PlatformViewRegistry;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    class FlutterPluginBinding {
        private final Context applicationContext;
        private final FlutterEngine flutterEngine;
        private final BinaryMessenger binaryMessenger;
        private final PlatformViewRegistry platformViewRegistry;

        public FlutterPluginBinding(Context applicationContext, FlutterEngine flutterEngine, BinaryMessenger binaryMessenger, PlatformViewRegistry platformViewRegistry) {
            this.applicationContext = applicationContext;
            this.flutterEngine = flutterEngine;
            this.binaryMessenger = binaryMessenger;
            this.platformViewRegistry = platformViewRegistry;
        }

        public PlatformViewRegistry getPlatformViewRegistry() {
            return platformViewRegistry;
        }

        public Context getApplicationContext() {
            return applicationContext;
        }

        public FlutterEngine getFlutterEngine() {
            return flutterEngine;
        }

        public BinaryMessenger getBinaryMessenger() {
            return binaryMessenger;
        }

        /**
         * Here the registry is the engine's renderer, fetched on each call (a null engine throws),
         * whereas Flutter's binding returns the texture registry given to its constructor.
         */
        public TextureRegistry getTextureRegistry() {
            return flutterEngine.getRenderer();
        }
    }
}
