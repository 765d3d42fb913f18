/*
 * Animator evaluator that moves a map point from a start to an end Mercator coordinate along a
 * precomputed flight curve. Each call turns the animation fraction into travelled distance, maps
 * that to progress between the two coordinates with a hyperbolic formula, linearly interpolates x
 * and y, and unprojects the result at the fixed zoom. The path comes only from the coordinates set
 * at construction; startValue and endValue must still be Points or the casts throw.
 */
package unnamed;

import android.animation.TypeEvaluator;

import com.mapbox.geojson.Point;
import com.mapbox.maps.MercatorCoordinate;

/**
 * Evaluates points along a flight path between two Mercator coordinates.
 */
public final class FlightPathEvaluator implements TypeEvaluator {

  public final ProjectionProvider projection;
  public final double distance;
  public final MercatorCoordinate startCoordinate;
  public final MercatorCoordinate endCoordinate;
  public final double zoom;
  public final boolean skipCurve;
  public final double scale;
  public final double startRho;
  public final double rho;

  public FlightPathEvaluator(
    ProjectionProvider projection,
    double distance,
    MercatorCoordinate startCoordinate,
    MercatorCoordinate endCoordinate,
    double zoom,
    boolean skipCurve,
    double scale,
    double startRho,
    double rho
  ) {
    this.projection = projection;
    this.distance = distance;
    this.startCoordinate = startCoordinate;
    this.endCoordinate = endCoordinate;
    this.zoom = zoom;
    this.skipCurve = skipCurve;
    this.scale = scale;
    this.startRho = startRho;
    this.rho = rho;
  }

  @Override
  public Object evaluate(float fraction, Object startValue, Object endValue) {
    Point point0 = (Point) startValue;
    Point point1 = (Point) endValue;

    // A NaN fraction is treated as the start, fraction 0.
    if (Float.isNaN(fraction)) {
      fraction = 0;
    }

    // The travelled distance along the path
    double s = fraction * distance;

    // The progress between the start and end coordinates
    double progress;

    // Exact equality with 1 pins the final frame to the end coordinate whatever the curve formula
    // would give.
    if (fraction == 1) {
      // Land exactly on the end coordinate
      progress = 1;
    } else if (skipCurve) {
      // With skipCurve set, every fraction before 1 stays on the start coordinate and the point
      // jumps to the end at fraction 1.
      progress = 0;
    } else {
      // 2.0164 is 1.42 squared
      progress =
        (Math.cosh(startRho) * Math.tanh(1.42 * s + startRho) - Math.sinh(startRho))
          * scale
          / 2.0164
          / rho;
    }
    // Progress interpolates linearly, e.g. start x 0.2, end x 0.6 and progress 0.5 give x 0.4.
    double x = startCoordinate.getX() + ((endCoordinate.getX() - startCoordinate.getX()) * progress);
    double y = startCoordinate.getY() + ((endCoordinate.getY() - startCoordinate.getY()) * progress);

    MercatorCoordinate coordinate = new MercatorCoordinate(x, y);

    return projection.delegate.unproject(coordinate, zoom);
  }
}
