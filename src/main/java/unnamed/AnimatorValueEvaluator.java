package unnamed;

import android.animation.TypeEvaluator;

import com.mapbox.geojson.Point;

public final class AnimatorValueEvaluator implements TypeEvaluator {
    public final int type;

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        // Type 0 interpolates Points linearly, including altitude only when both ends have one.
        // Any other type interpolates Doubles. For example, fraction 0.25 from 10.0 to 30.0 gives
        // 15.0.
        switch (type) {
            case 0:
                Point point = (Point) startValue;
                Point point2 = (Point) endValue;
                return (point.hasAltitude() && point2.hasAltitude()) ? Point.fromLngLat(point.longitude() + ((point2.longitude() - point.longitude()) * ((double) fraction)), point.latitude() + ((point2.latitude() - point.latitude()) * ((double) fraction)), point.altitude() + ((point2.altitude() - point.altitude()) * ((double) fraction))) : Point.fromLngLat(point.longitude() + ((point2.longitude() - point.longitude()) * ((double) fraction)), point.latitude() + ((point2.latitude() - point.latitude()) * ((double) fraction)));
            default:
                double doubleValue = ((Double) startValue).doubleValue();
                return Double.valueOf(doubleValue + (((Double) endValue).doubleValue() - doubleValue) * ((double) fraction));
        }
    }

    public AnimatorValueEvaluator(int type) {
        this.type = type;
    }
}
