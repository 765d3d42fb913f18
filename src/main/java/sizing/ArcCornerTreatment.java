/*
 * Corner treatment that restarts the path scaled by radius times interpolation and draws one
 * straight line from there.
 */
package sizing;

import shape.PathTreatment;

public final class ArcCornerTreatment extends PathTreatment {
    @Override
    public final void getCornerPath(OutlinePath shapePath, float interpolation, float radius) {
        // With radius 10 and interpolation 0.5, this passes 5, 180 and 90.
        shapePath.reset(radius * interpolation, 180.0f, 90.0f);
        double sin = Math.sin(Math.toRadians(90.0));
        double r = radius;
        double t = interpolation;
        // The sine of 90 degrees is 1 and the sine of 0 degrees is 0, so the point is (radius *
        // interpolation, 0), which is (5, 0) in the example above.
        shapePath.lineTo((float) (sin * r * t), (float) (Math.sin(Math.toRadians(0.0)) * r * t));
    }

    public ArcCornerTreatment() {
        super(0);
    }

}
