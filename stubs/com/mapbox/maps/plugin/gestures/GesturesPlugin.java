// Stand-in for the Mapbox Maps SDK's gestures plugin (the SDK is not served): the map view's touch events
// go to the detectors of the served Mapbox gestures library; a tap and a long press reach the click
// listeners with the map point under the finger, a drag the move listeners (the tree's gestures.MoveGestureListener) and then the camera (the point
// under the finger follows it; a drag begins past the touch slop), a pinch zooms about its focus (and tells the scale listeners), a two-finger rotation turns the bearing and
// a two-finger vertical drag (shove) tilts the pitch.
package com.mapbox.maps.plugin.gestures;

import android.content.Context;
import android.view.MotionEvent;

import com.mapbox.android.gestures.AndroidGesturesManager;
import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.android.gestures.RotateGestureDetector;
import com.mapbox.android.gestures.ShoveGestureDetector;
import com.mapbox.android.gestures.StandardGestureDetector;
import com.mapbox.android.gestures.StandardScaleGestureDetector;
import com.mapbox.geojson.Point;
import com.mapbox.maps.CameraOptions;
import com.mapbox.maps.CameraState;
import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.ScreenCoordinate;

import java.util.ArrayList;
import java.util.List;

import gestures.MoveGestureListener;
import gestures.ScaleGestureListener;

public final class GesturesPlugin {
    /** Degrees of pitch per pixel of a shove. */
    public static final double PITCH_PER_PIXEL = 0.1;

    private final MapboxMap map;
    private final AndroidGesturesManager manager;
    private final List<OnMapClickListener> clickListeners = new ArrayList<>();
    private final List<OnMapLongClickListener> longClickListeners = new ArrayList<>();
    private final List<MoveGestureListener> moveListeners = new ArrayList<>();
    private final List<ScaleGestureListener> scaleListeners = new ArrayList<>();

    public GesturesPlugin(Context context, MapboxMap map) {
        this.map = map;
        manager = new AndroidGesturesManager(context);
        // a drag begins past the platform's touch slop; within it a touch stays a tap
        manager.getMoveGestureDetector().setMoveThreshold(android.view.ViewConfiguration.get(context).getScaledTouchSlop());
        // Only single taps and long presses are handled here. A double tap leaves the zoom
        // unchanged and a quick release starts no fling, whereas the SDK zooms in on a double tap
        // and flings the map after a fast drag.
        manager.setStandardGestureListener(new StandardGestureDetector.SimpleStandardOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                Point point = map.coordinateForPixel(new ScreenCoordinate(event.getX(), event.getY()));
                for (OnMapClickListener listener : new ArrayList<>(clickListeners)) if (listener.onMapClick(point)) return true;
                return false;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                Point point = map.coordinateForPixel(new ScreenCoordinate(event.getX(), event.getY()));
                for (OnMapLongClickListener listener : new ArrayList<>(longClickListeners)) if (listener.onMapLongClick(point)) return;
            }
        });
        manager.setMoveGestureListener(new MoveGestureDetector.OnMoveGestureListener() {
            @Override
            public boolean onMoveBegin(MoveGestureDetector detector) {
                for (MoveGestureListener listener : new ArrayList<>(moveListeners)) listener.onMoveBegin(detector);
                return true;
            }

            @Override
            public boolean onMove(MoveGestureDetector detector, float distanceX, float distanceY) {
                for (MoveGestureListener listener : new ArrayList<>(moveListeners)) if (listener.onMove(detector)) return true;
                ScreenCoordinate center = map.pixelForCoordinate(map.getCameraState().center);
                map.setCamera(new CameraOptions(map.coordinateForPixel(new ScreenCoordinate(center.getX() + distanceX, center.getY() + distanceY)), null, null, null, null));
                return true;
            }

            @Override
            public void onMoveEnd(MoveGestureDetector detector, float velocityX, float velocityY) {
                for (MoveGestureListener listener : new ArrayList<>(moveListeners)) listener.onMoveEnd(detector);
            }
        });
        manager.setStandardScaleGestureListener(new StandardScaleGestureDetector.StandardOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(StandardScaleGestureDetector detector) {
                for (ScaleGestureListener listener : new ArrayList<>(scaleListeners)) listener.onScaleBegin(detector);
                return true;
            }

            @Override
            public boolean onScale(StandardScaleGestureDetector detector) {
                ScreenCoordinate focus = new ScreenCoordinate(detector.getFocalPoint().x, detector.getFocalPoint().y);
                Point under = map.coordinateForPixel(focus);
                map.setCamera(new CameraOptions(null, null, map.getCameraState().zoom + Math.log(detector.getScaleFactor()) / Math.log(2), null, null));
                keepUnder(under, focus);
                for (ScaleGestureListener listener : new ArrayList<>(scaleListeners)) listener.onScale(detector);
                return true;
            }

            // The pinch's velocity is dropped, so zooming stops when the fingers stop; the SDK
            // carries a fast pinch on with an animation.
            @Override
            public void onScaleEnd(StandardScaleGestureDetector detector, float velocityX, float velocityY) {
                for (ScaleGestureListener listener : new ArrayList<>(scaleListeners)) listener.onScaleEnd(detector);
            }
        });
        manager.setRotateGestureListener(new RotateGestureDetector.OnRotateGestureListener() {
            @Override
            public boolean onRotateBegin(RotateGestureDetector detector) {
                return true;
            }

            @Override
            public boolean onRotate(RotateGestureDetector detector, float rotationDegreesSinceLast, float rotationDegreesSinceFirst) {
                ScreenCoordinate focus = new ScreenCoordinate(detector.getFocalPoint().x, detector.getFocalPoint().y);
                Point under = map.coordinateForPixel(focus);
                map.setCamera(new CameraOptions(null, null, null, map.getCameraState().bearing + rotationDegreesSinceLast, null));
                keepUnder(under, focus);
                return true;
            }

            @Override
            public void onRotateEnd(RotateGestureDetector detector, float velocityX, float velocityY, float angularVelocity) {
            }
        });
        manager.setShoveGestureListener(new ShoveGestureDetector.OnShoveGestureListener() {
            @Override
            public boolean onShoveBegin(ShoveGestureDetector detector) {
                return true;
            }

            @Override
            public boolean onShove(ShoveGestureDetector detector, float deltaPixelsSinceLast, float deltaPixelsSinceBegin) {
                map.setCamera(new CameraOptions(null, null, null, null, map.getCameraState().pitch - deltaPixelsSinceLast * PITCH_PER_PIXEL));
                return true;
            }

            @Override
            public void onShoveEnd(ShoveGestureDetector detector, float velocityX, float velocityY) {
            }
        });
    }

    /** Moves the camera so that {@code point} is under {@code pixel} again. */
    private void keepUnder(Point point, ScreenCoordinate pixel) {
        ScreenCoordinate now = map.pixelForCoordinate(point);
        ScreenCoordinate center = map.pixelForCoordinate(map.getCameraState().center);
        map.setCamera(new CameraOptions(map.coordinateForPixel(new ScreenCoordinate(center.getX() + now.getX() - pixel.getX(), center.getY() + now.getY() - pixel.getY())), null, null, null, null));
    }

    public boolean onTouchEvent(MotionEvent event) {
        return manager.onTouchEvent(event);
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        clickListeners.add(listener);
    }

    public void addOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListeners.add(listener);
    }

    public void addOnMoveListener(MoveGestureListener listener) {
        moveListeners.add(listener);
    }

    public void addOnScaleListener(ScaleGestureListener listener) {
        scaleListeners.add(listener);
    }
}
