package com.mapbox.maps.mapbox_maps;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.mapbox.geojson.Point;
import com.mapbox.maps.CameraOptions;
import com.mapbox.maps.CameraState;
import com.mapbox.maps.EdgeInsets;
import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.MercatorCoordinate;
import com.mapbox.maps.mapbox_maps.pigeons._AnimationManager;

import java.util.List;

import unnamed.AnimatorValueEvaluator;
import unnamed.BearingAnimator;
import unnamed.CameraAnimatorOptions;
import unnamed.FlightPathEvaluator;
import unnamed.PaddingCameraAnimator;
import unnamed.ProjectionProvider;

/**
 * Dart's camera animations on one map. Each frame (60 a second of the animation's duration) is set on the
 * map, which tells the camera's listeners: easeTo moves the centre, padding (PaddingCameraAnimator's values), zoom, bearing (the shorter way round)
 * (on BearingAnimator's path) and pitch along an accelerate-decelerate curve with the evaluators of AnimatorValueEvaluator; flyTo
 * zooms out and back in along the optimal path of van Wijk and Nuij, its centre from FlightPathEvaluator.
 * Without a duration, easeTo takes 300 ms and flyTo its path length at 1.2 screens a second.
 */
public final class AnimationController implements _AnimationManager {
    static final double FRAME_MS = 1000.0 / 60;
    static final double RHO = 1.42;
    static final double SPEED = 1.2;

    private final MapboxMap map;
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private final AnimatorValueEvaluator pointEvaluator = new AnimatorValueEvaluator(0);
    private final AnimatorValueEvaluator doubleEvaluator = new AnimatorValueEvaluator(1);

    public AnimationController(MapboxMap map) {
        this.map = map;
    }

    private static Double duration(List<Object> animationOptions) {
        return animationOptions == null || animationOptions.isEmpty() || animationOptions.get(0) == null ? null : ((Number) animationOptions.get(0)).doubleValue();
    }

    /** The end bearing on the tree's BearingAnimator's path from the start one: the camera turns the shorter way. */
    static double shortestBearing(double from, double to) {
        return (Double) new BearingAnimator(new CameraAnimatorOptions(new Double[]{to}), null).toValues(from)[1];
    }

    @Override
    public void easeTo(List<Object> cameraOptions, List<Object> animationOptions) {
        easeTo(ExtentionsKt.toCameraOptions(cameraOptions), duration(animationOptions));
    }

    void easeTo(CameraOptions target, Double duration) {
        CameraState start = map.getCameraState();
        int frames = Math.max(1, (int) Math.ceil((duration == null ? 300 : duration) / FRAME_MS));
        Point endCenter = target.center != null ? target.center : start.center;
        double endZoom = target.zoom != null ? target.zoom : start.zoom;
        double endBearing = shortestBearing(start.bearing, target.bearing != null ? target.bearing : start.bearing);
        double endPitch = target.pitch != null ? target.pitch : start.pitch;
        Object[] paddings = new PaddingCameraAnimator(new CameraAnimatorOptions(target.padding != null ? target.padding : start.padding), null).toValues(start.padding);
        for (int i = 1; i <= frames; i++) {
            float fraction = interpolator.getInterpolation(i / (float) frames);
            map.setCamera(new CameraOptions((Point) pointEvaluator.evaluate(fraction, start.center, endCenter), padding(fraction, (EdgeInsets) paddings[0], (EdgeInsets) paddings[1]),
                    (Double) doubleEvaluator.evaluate(fraction, start.zoom, endZoom), (Double) doubleEvaluator.evaluate(fraction, start.bearing, endBearing),
                    (Double) doubleEvaluator.evaluate(fraction, start.pitch, endPitch)));
        }
    }

    private EdgeInsets padding(float fraction, EdgeInsets from, EdgeInsets to) {
        return new EdgeInsets((Double) doubleEvaluator.evaluate(fraction, from.getTop(), to.getTop()), (Double) doubleEvaluator.evaluate(fraction, from.getLeft(), to.getLeft()),
                (Double) doubleEvaluator.evaluate(fraction, from.getBottom(), to.getBottom()), (Double) doubleEvaluator.evaluate(fraction, from.getRight(), to.getRight()));
    }

    @Override
    public void flyTo(List<Object> cameraOptions, List<Object> animationOptions) {
        flyTo(ExtentionsKt.toCameraOptions(cameraOptions), duration(animationOptions));
    }

    void flyTo(CameraOptions target, Double duration) {
        CameraState start = map.getCameraState();
        Point endCenter = target.center != null ? target.center : start.center;
        double endZoom = target.zoom != null ? target.zoom : start.zoom;
        double endBearing = shortestBearing(start.bearing, target.bearing != null ? target.bearing : start.bearing);
        double endPitch = target.pitch != null ? target.pitch : start.pitch;
        // in pixels at the start zoom: the screen's size w0, the distance u1 and the end's size w1
        double zoomScale = Math.pow(2, start.zoom);
        MercatorCoordinate from = map.getProjection().project(start.center, zoomScale);
        MercatorCoordinate to = map.getProjection().project(endCenter, zoomScale);
        double w0 = Math.max(Math.max(map.getWidth(), map.getHeight()), 1);
        double w1 = w0 / Math.pow(2, endZoom - start.zoom);
        double u1 = Math.hypot(to.getX() - from.getX(), to.getY() - from.getY());
        double r0 = r(w0, w1, u1, w0, 1);
        boolean skipCurve = u1 < 1e-6 || Double.isInfinite(r0) || Double.isNaN(r0);
        double distance = skipCurve ? Math.abs(Math.log(w1 / w0)) / RHO : (r(w0, w1, u1, w1, -1) - r0) / RHO;
        int frames = Math.max(1, (int) Math.ceil((duration == null ? 1000 * distance / SPEED : duration) / FRAME_MS));
        FlightPathEvaluator path = new FlightPathEvaluator(new ProjectionProvider(map.getProjection()), distance, from, to, zoomScale, skipCurve, w0, r0, u1);
        for (int i = 1; i <= frames; i++) {
            float fraction = interpolator.getInterpolation(i / (float) frames);
            double s = fraction * distance;
            double width = skipCurve ? w0 * Math.exp((w1 < w0 ? -1 : 1) * RHO * s) : w0 * Math.cosh(r0) / Math.cosh(RHO * s + r0);
            map.setCamera(new CameraOptions((Point) path.evaluate(fraction, start.center, endCenter), i == frames ? target.padding : null,
                    i == frames ? endZoom : start.zoom + Math.log(w0 / width) / Math.log(2),
                    (Double) doubleEvaluator.evaluate(fraction, start.bearing, endBearing), (Double) doubleEvaluator.evaluate(fraction, start.pitch, endPitch)));
        }
    }

    /** r(i) of the path: ln(sqrt(b^2 + 1) - b), b = (w1^2 - w0^2 + sign * rho^4 * u1^2) / (2 * wi * rho^2 * u1). */
    private static double r(double w0, double w1, double u1, double wi, int sign) {
        double b = (w1 * w1 - w0 * w0 + sign * RHO * RHO * RHO * RHO * u1 * u1) / (2 * wi * RHO * RHO * u1);
        return Math.log(Math.sqrt(b * b + 1) - b);
    }
}
