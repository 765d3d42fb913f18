// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.MapView (the SDK is a renderer, not served): a plain
// view that holds its MapboxMap, tells it its size and hands its touches to the gestures plugin, with its location component and attribution button; it draws nothing.
package com.mapbox.maps;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.mapbox.maps.plugin.attribution.AttributionPlugin;
import com.mapbox.maps.plugin.gestures.GesturesPlugin;
import com.mapbox.maps.plugin.locationcomponent.LocationComponentPlugin;

public final class MapView extends FrameLayout {
    private final MapboxMap mapboxMap = new MapboxMap();
    private final GesturesPlugin gestures;
    private final LocationComponentPlugin location;
    private final AttributionPlugin attribution;

    public MapView(Context context) {
        super(context);
        gestures = new GesturesPlugin(context, mapboxMap);
        location = new LocationComponentPlugin(context);
        attribution = new AttributionPlugin(this, mapboxMap);
    }

    public AttributionPlugin getAttribution() {
        return attribution;
    }

    public LocationComponentPlugin getLocation() {
        return location;
    }

    public GesturesPlugin getGestures() {
        return gestures;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    // The stand-in has no renderer to release.
    public void onDestroy() {
    }

    public MapboxMap getMapboxMap() {
        return mapboxMap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mapboxMap.setSize(w, h);
    }
}
