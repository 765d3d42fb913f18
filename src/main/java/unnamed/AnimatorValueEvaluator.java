/*
 * Interpolates linearly between two animator values, picking the mode from the type given at
 * construction: type 0 treats values as Points, and any other type treats them as Doubles.
 */
package unnamed;

import android.animation.TypeEvaluator;

import com.mapbox.geojson.Point;

public final class AnimatorValueEvaluator implements TypeEvaluator {
    public final int type;

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        // Each result is start + (end - start) * fraction. For example, Doubles 10 and 20 at
        // fraction 0.25 give 12.5.
        switch (type) {
            case 0:
                Point startPoint = (Point) startValue;
                Point endPoint = (Point) endValue;
                // Altitude is interpolated only when both points carry one; otherwise the result
                // is a 2D point.
                return (startPoint.hasAltitude() && endPoint.hasAltitude()) ? Point.fromLngLat(startPoint.longitude() + ((endPoint.longitude() - startPoint.longitude()) * fraction), startPoint.latitude() + ((endPoint.latitude() - startPoint.latitude()) * fraction), startPoint.altitude() + ((endPoint.altitude() - startPoint.altitude()) * fraction)) : Point.fromLngLat(startPoint.longitude() + ((endPoint.longitude() - startPoint.longitude()) * fraction), startPoint.latitude() + ((endPoint.latitude() - startPoint.latitude()) * fraction));
            default:
                double start = ((Double) startValue).doubleValue();
                return Double.valueOf(start + (((Double) endValue).doubleValue() - start) * fraction);
        }
    }

    public AnimatorValueEvaluator(int type) {
        this.type = type;
    }
}
