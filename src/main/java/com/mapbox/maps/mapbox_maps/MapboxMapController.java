/*
 * Creates one MapView per platform view, applies the initial camera and style from the creation
 * map, and registers the host API handlers for that map on channels named with a per-view suffix.
 * The controllers share one MapboxMap or MapView. A single AnimationController serves both the
 * animation API and the viewport, so both drive the same camera animations. Camera changes are
 * pushed to Dart on their own message channel, and dispose unregisters the handlers by setting
 * them to null, cancels the camera subscription and destroys the MapView, in that order.
 */
package com.mapbox.maps.mapbox_maps;

import android.content.Context;
import android.view.View;

import com.mapbox.maps.MapView;
import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.mapbox_maps.annotation.AnnotationController;
import com.mapbox.maps.mapbox_maps.pigeons.AttributionSettingsInterface;
import com.mapbox.maps.mapbox_maps.pigeons.GestureListener;
import com.mapbox.maps.mapbox_maps.pigeons.StyleManager;
import com.mapbox.maps.mapbox_maps.pigeons._AnimationManager;
import com.mapbox.maps.mapbox_maps.pigeons._AnnotationManager;
import com.mapbox.maps.mapbox_maps.pigeons._CameraManager;
import com.mapbox.maps.mapbox_maps.pigeons._CircleAnnotationMessenger;
import com.mapbox.maps.mapbox_maps.pigeons._LocationComponentSettingsInterface;
import com.mapbox.maps.mapbox_maps.pigeons._MapInterface;
import com.mapbox.maps.mapbox_maps.pigeons._PointAnnotationMessenger;
import com.mapbox.maps.mapbox_maps.pigeons._PolygonAnnotationMessenger;
import com.mapbox.maps.mapbox_maps.pigeons._PolylineAnnotationMessenger;
import com.mapbox.maps.mapbox_maps.pigeons._ViewportMessenger;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;

/**
 * One map platform view: its MapView with the creation options that Dart passed ({cameraOptions,
 * styleUri, channelSuffix}), the host APIs on channels ending in the suffix (the view id unless given),
 * each camera change sent to Dart on CameraChangedListener.onCameraChanged, and its gestures on GestureListener.
 */
public final class MapboxMapController implements PlatformView {
    private final MapView mapView;
    private final String channelSuffix;
    /**
     * Kept so that dispose unregisters on the same messenger the handlers were set up on.
     */
    private final BinaryMessenger messenger;
    /**
     * Cancels the camera-changed subscription; run in dispose.
     */
    private final Runnable cancelCameraChanged;

    public MapboxMapController(Context context, int viewId, Map<String, Object> params, BinaryMessenger messenger) {
        this.messenger = messenger;
        Object suffix = params.get("channelSuffix");
        // Without channelSuffix the view id is used; e.g. view id 3 gives channel names ending in
        // ".3".
        channelSuffix = suffix == null ? String.valueOf(viewId) : String.valueOf(suffix);
        mapView = new MapView(context);
        MapboxMap map = mapView.getMapboxMap();
        Object camera = params.get("cameraOptions");
        // The camera uses the camera options list shape read by toCameraOptions; a missing entry
        // leaves the map's default camera.
        if (camera != null) map.setCamera(ExtentionsKt.toCameraOptions((List<Object>) camera));
        Object styleUri = params.get("styleUri");
        if (styleUri != null) map.setStyleURI((String) styleUri);
        BasicMessageChannel<Object> cameraChanged = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.mapbox_maps_flutter.CameraChangedListener.onCameraChanged." + channelSuffix, StandardMessageCodec.INSTANCE);
        // Each change is sent as a one-element argument list holding the camera state list. The
        // method reference binds the returned subscription now, so dispose can cancel it later.
        cancelCameraChanged = map.subscribeCameraChanged(state -> cameraChanged.send(Collections.singletonList(ExtentionsKt.toFLTCameraState(state))))::cancel;
        StyleManager.setUp(messenger, new StyleController(map), channelSuffix);
        _CameraManager.setUp(messenger, new CameraController(map), channelSuffix);
        // Kept in a local because ViewportController also takes it.
        AnimationController animations = new AnimationController(map);
        _AnimationManager.setUp(messenger, animations, channelSuffix);
        _MapInterface.setUp(messenger, new MapInterfaceController(map), channelSuffix);
        // Constructed only for the listeners it registers on the MapView; no reference is kept.
        new GestureController(mapView, new GestureListener(messenger, channelSuffix));
        // Constructed for its side effects with the same messenger and suffix; dispose clears the
        // five annotation channels on that suffix.
        new AnnotationController(mapView, messenger, channelSuffix);
        _LocationComponentSettingsInterface.setUp(messenger, new LocationComponentController(mapView.getLocation()), channelSuffix);
        _ViewportMessenger.setUp(messenger, new ViewportController(mapView, animations), channelSuffix);
        AttributionSettingsInterface.setUp(messenger, new AttributionController(mapView.getAttribution()), channelSuffix);
    }

    @Override
    public View getView() {
        return mapView;
    }

    @Override
    public void dispose() {
        // Setting a null handler removes the handler from that channel, so later Dart calls for
        // this view no longer reach controllers of a destroyed map.
        StyleManager.setUp(messenger, null, channelSuffix);
        _CameraManager.setUp(messenger, null, channelSuffix);
        _AnimationManager.setUp(messenger, null, channelSuffix);
        _MapInterface.setUp(messenger, null, channelSuffix);
        _LocationComponentSettingsInterface.setUp(messenger, null, channelSuffix);
        _ViewportMessenger.setUp(messenger, null, channelSuffix);
        AttributionSettingsInterface.setUp(messenger, null, channelSuffix);
        _AnnotationManager.setUp(messenger, null, channelSuffix);
        _CircleAnnotationMessenger.setUp(messenger, null, channelSuffix);
        _PolylineAnnotationMessenger.setUp(messenger, null, channelSuffix);
        _PointAnnotationMessenger.setUp(messenger, null, channelSuffix);
        _PolygonAnnotationMessenger.setUp(messenger, null, channelSuffix);
        // The subscription is cancelled before the view is destroyed, so no camera change is sent
        // from a map being torn down.
        cancelCameraChanged.run();
        mapView.onDestroy();
    }
}
