/*
 * Answers Dart's method calls on one channel and streams positions on an event channel, both from
 * the system LocationManager. Permission is reduced to two answers: WHILE_IN_USE when fine or
 * coarse location is granted, else DENIED. Single answers and stream events both go through a
 * ResultCallbackAdapter, built with different arguments for each path. The stream's
 * LocationListener is kept in a field that onListen sets and that onCancel and engine detach
 * remove from the LocationManager.
 */
package com.baseflow.geolocator;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.baseflow.geolocator.errors.ErrorCodes;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import unnamed.ResultCallbackAdapter;

/**
 * The geolocator plugin: the app's location permission, whether location is on, and the device's last known
 * and current position, answered through a ResultCallbackAdapter.
 */
public final class GeolocatorPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /** The permission as Dart's LocationPermission: denied, deniedForever, whileInUse, always. */
    static final int DENIED = 0;
    /**
     * Only DENIED and WHILE_IN_USE are ever returned by permission(); their values line up with
     * Dart's enum order above (denied is 0, whileInUse is 2).
     */
    static final int WHILE_IN_USE = 2;

    private Context context;
    private MethodChannel channel;
    private EventChannel updates;
    /**
     * Non-null only after onListen has registered updates; onCancel and onDetachedFromEngine
     * remove it and reset it to null.
     */
    private LocationListener listener;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "flutter.baseflow.com/geolocator_android");
        channel.setMethodCallHandler(this);
        updates = new EventChannel(binding.getBinaryMessenger(), "flutter.baseflow.com/geolocator_updates_android");
        updates.setStreamHandler(new PositionStream());
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        updates.setStreamHandler(null);
        // Stops updates on engine detach, so the LocationManager no longer calls a listener whose
        // event sink belongs to the detached engine.
        if (listener != null) ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(listener);
        listener = null;
    }

    private int permission() {
        boolean fine = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Either grant is enough; background location is not checked, so "always" is never
        // reported.
        return fine || coarse ? WHILE_IN_USE : DENIED;
    }

    /** GPS, else network; null when location is off or neither is enabled. */
    private static String provider(LocationManager manager) {
        // A device with location switched off yields null without checking providers; for example,
        // with location on, GPS off and network on, the result is the network provider.
        if (!manager.isLocationEnabled()) return null;
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
    }

    /**
     * The position stream: while Dart listens, each fix of the provider goes to Dart as a position, no more
     * often than timeInterval (ms) and distanceFilter (m) of Dart's settings allow.
     */
    private final class PositionStream implements EventChannel.StreamHandler {
        @Override
        public void onListen(Object arguments, EventChannel.EventSink events) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Adapts the event sink to a Result: a success becomes a stream event, an error a
            // stream error, and notImplemented ends the stream.
            ResultCallbackAdapter callback = new ResultCallbackAdapter(new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                    events.success(result);
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    events.error(errorCode, errorMessage, errorDetails);
                }

                @Override
                public void notImplemented() {
                    events.endOfStream();
                }
            }, 3);
            // When permission or a provider is missing, the error goes to the sink and no listener
            // is registered.
            String provider = providerOrError(manager, callback);
            if (provider == null) return;
            // Arguments that are not a Map count as empty, and a missing or non-numeric setting
            // becomes 0; for example {"timeInterval": 1000, "distanceFilter": 10} asks for fixes
            // at most every 1000 ms and after at least 10 m of movement.
            Map<?, ?> settings = arguments instanceof Map ? (Map<?, ?>) arguments : Map.of();
            long interval = settings.get("timeInterval") instanceof Number ? ((Number) settings.get("timeInterval")).longValue() : 0;
            float distance = settings.get("distanceFilter") instanceof Number ? ((Number) settings.get("distanceFilter")).floatValue() : 0;
            // Kept in the field so that onCancel and engine detach can pass the same listener to
            // removeUpdates.
            listener = callback::onLocation;
            // Updates are delivered on the main looper, the thread on which Flutter's event sink
            // must be called.
            manager.requestLocationUpdates(provider, interval, distance, listener, Looper.getMainLooper());
        }

        @Override
        public void onCancel(Object arguments) {
            if (listener != null) ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(listener);
            listener = null;
        }
    }

    /** The provider to ask, or null once the callback has been told why there is none. */
    private String providerOrError(LocationManager manager, ResultCallbackAdapter callback) {
        // Permission is checked before the provider, so with both missing Dart receives the
        // permission error.
        if (permission() == DENIED) {
            callback.onErrorCode(ErrorCodes.permissionDenied);
            return null;
        }
        String provider = provider(manager);
        if (provider == null) callback.onErrorCode(ErrorCodes.locationServicesDisabled);
        return provider;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Built for every call, though only getLastKnownPosition and getCurrentPosition answer
        // through the adapter; the other cases call result directly.
        ResultCallbackAdapter callback = new ResultCallbackAdapter(result, 1);
        switch (call.method) {
            case "checkPermission":
                result.success(permission());
                return;
            case "isLocationServiceEnabled":
                result.success(manager.isLocationEnabled());
                return;
            case "getLastKnownPosition": {
                if (permission() == DENIED) {
                    callback.onErrorCode(ErrorCodes.permissionDenied);
                    return;
                }
                // the newest fix of any provider
                Location best = null;
                // getProviders(true) lists only enabled providers; the fix with the latest time
                // wins, e.g. a GPS fix at time 1000 and a network fix at time 1500 give the
                // network one. If no provider has a fix, null goes on to onLocation.
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
                }
                callback.onLocation(best);
                return;
            }
            case "getCurrentPosition": {
                String provider = providerOrError(manager, callback);
                if (provider == null) return;
                // Asks for one fresh fix with no cancellation signal; the callback runs on the
                // main executor and answers the call once.
                manager.getCurrentLocation(provider, null, context.getMainExecutor(), callback::onLocation);
                return;
            }
            default:
                result.notImplemented();
        }
    }
}
