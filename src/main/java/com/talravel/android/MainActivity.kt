/*
 * Connects the Flutter engine to the app: Dart's calls on the "com.talravel.android/camera" method
 * channel go to a SensorFovHandler built with this activity.
 */
package com.talravel.android

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import unnamed.SensorFovHandler

class MainActivity : FlutterActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // The channel name must match the one the Dart side uses exactly, or Dart's calls find no
        // handler.
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "com.talravel.android/camera").setMethodCallHandler(SensorFovHandler(this))
    }
}
