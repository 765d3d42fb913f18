/*
 * Estimates how far a fling travels and how long it lasts, from its start velocity, using a spline
 * deceleration model. The constructor scales a physical deceleration by screen density once.
 * computeFling takes the logarithm term for the velocity and exponentiates it twice: once for
 * distance, scaled by friction and deceleration, and once for duration in milliseconds.
 */
package unnamed;

public final class FlingCalculator {
    public final float decelerationRate;
    public final float friction;
    public final Density density;

    public FlingCalculator(final float friction, final Density density) {
        this.friction = friction;
        this.density = density;
        final float screenDensity = density.getDensity();
        final float decelerationFactor = FlingConstants.DECELERATION_FACTOR;
        // gravity in inches/s² times pixels per inch, scaled by 0.84
        this.decelerationRate = screenDensity * 386.0878f * 160.0f * 0.84f;
    }

    public final FlingResult computeFling(final float velocity) {
        // With k as DECELERATION_FACTOR and s as the spline term, distance is friction *
        // decelerationRate * exp(k / (k - 1) * s). Duration is exp(s / (k - 1)) seconds, converted
        // to milliseconds and truncated to long. The velocity passes through unchanged.
        return new FlingResult(velocity, (float) (this.friction * this.decelerationRate * Math.exp(FlingConstants.DECELERATION_FACTOR / (FlingConstants.DECELERATION_FACTOR - 1.0) * this.computeSplineDeceleration(velocity))), (long) (Math.exp(this.computeSplineDeceleration(velocity) / (FlingConstants.DECELERATION_FACTOR - 1.0)) * 1000.0));
    }

    public final double computeSplineDeceleration(final float velocity) {
        final float[] coefficients = SplineCoefficients.VALUES;
        // Math.abs makes the sign of the velocity irrelevant. A velocity of 0 gives log(0), which
        // is negative infinity, and the exponentials in computeFling then give a distance of 0 and
        // a duration of 0.
        return Math.log((double) (Math.abs(velocity) * 0.35f) / (this.friction * this.decelerationRate));
    }
}
