/*
 * Adds one new instance of each of the thirteen plugin classes to the engine's plugin registry, in
 * the order listed. Adding a plugin to the registry makes the engine call that plugin's
 * onAttachedToEngine.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's plugins with a new engine; FlutterActivity calls it.
 */
public final class GeneratedPluginRegistrant {
    /**
     * Every call builds fresh plugin objects, so each engine passed in gets its own set of plugins
     * rather than sharing instances with another engine.
     */
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new app.dispatch4.FirebaseAnalyticsPlugin());
        flutterEngine.getPlugins().add(new sensor.SensorsPlugin());
        flutterEngine.getPlugins().add(new com.baseflow.geolocator.GeolocatorPlugin());
        flutterEngine.getPlugins().add(new dev.fluttercommunity.plus.share.SharePlusPlugin());
        flutterEngine.getPlugins().add(new api.NativeContextPlugin());
        flutterEngine.getPlugins().add(new com.it_nomads.fluttersecurestorage.FlutterSecureStoragePlugin());
        flutterEngine.getPlugins().add(new com.auth0.auth0_flutter.Auth0FlutterPlugin());
        flutterEngine.getPlugins().add(new io.maido.intercom.IntercomFlutterPlugin());
        flutterEngine.getPlugins().add(new io.flutter.plugins.inapppurchase.InAppPurchasePlugin());
        flutterEngine.getPlugins().add(new io.flutter.plugins.webviewflutter.WebViewFlutterPlugin());
        flutterEngine.getPlugins().add(new com.mapbox.maps.mapbox_maps.MapboxMapsPlugin());
        flutterEngine.getPlugins().add(new io.flutter.plugins.camerax.CameraAndroidCameraxPlugin());
        flutterEngine.getPlugins().add(new io.customer.customer_io.CustomerIOPlugin());
    }
}
