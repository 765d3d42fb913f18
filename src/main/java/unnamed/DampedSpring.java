/*
 * Gives the closed-form state of a damped spring after a given time. Displacement is measured from
 * initialPosition, which acts as the rest point and is added back at the end. dampingRatio selects
 * the overdamped, underdamped or critically damped solution, and each one scales time by
 * angularFrequency.
 */
package unnamed;

public final class DampedSpring
{
    public float initialPosition;
    public float dampingRatio;
    public double angularFrequency;

    // Returns the position in the upper 32 bits and the velocity in the lower 32 bits, both as float bits.
    public final long packedStateAt(float position, float velocity, long elapsedMillis)
    {
        float displacement = position - this.initialPosition;
        // Converts milliseconds to seconds, the unit that angularFrequency is applied in.
        double t = elapsedMillis / 1000.0d;
        float ratio = this.dampingRatio;
        double ratioSquared = (double) ratio * ratio;
        double omega = this.angularFrequency;
        // The envelope rate -ratio*omega is used by both the overdamped and the underdamped
        // solutions.
        double decay = -ratio * omega;
        double newPosition;
        double firstTerm;
        double secondTerm;
        double newVelocity;

        if(ratio > 1.0f)
        {
            // overdamped
            double root = Math.sqrt(ratioSquared - 1.0) * omega;
            double fastRoot = decay + root;
            double slowRoot = decay - root;
            double x0 = displacement;
            // Both coefficients follow from the starting conditions A+B = x0 and A*fastRoot +
            // B*slowRoot = velocity.
            double fastCoefficient = (slowRoot * x0 - velocity) / (slowRoot - fastRoot);
            double slowCoefficient = x0 - fastCoefficient;
            double slowExponent = slowRoot * t;
            double slowPart = Math.exp(slowExponent) * slowCoefficient;
            double fastExponent = t * fastRoot;
            newPosition = Math.exp(fastExponent) * fastCoefficient + slowPart;
            firstTerm = Math.exp(slowExponent) * (slowCoefficient * slowRoot);
            secondTerm = Math.exp(fastExponent) * (fastCoefficient * fastRoot);
            newVelocity = secondTerm + firstTerm;
        }
        else
        if(ratio != 1.0f)
        {
            // underdamped
            double dampedFrequency = Math.sqrt(1.0 - ratioSquared) * omega;
            double x0 = displacement;
            // From the starting velocity, the sine coefficient is (ratio*omega*x0 +
            // velocity)/dampedFrequency. A ratio of 0 makes the envelope 1, which gives a pure
            // oscillation.
            double sinCoefficient = (-decay * x0 + velocity) * (1.0 / dampedFrequency);
            double phase = dampedFrequency * t;
            double exponent = t * decay;
            double envelope = Math.exp(exponent);
            double cosPart = Math.cos(phase) * x0;
            newPosition = (Math.sin(phase) * sinCoefficient + cosPart) * envelope;
            double velocityEnvelope = Math.exp(exponent);
            double sinPart = Math.sin(phase) * (-dampedFrequency * x0);
            // Velocity is the product-rule derivative: the derivative of the oscillating part
            // times the envelope, plus decay times the position.
            newVelocity = (Math.cos(phase) * (dampedFrequency * sinCoefficient) + sinPart) * velocityEnvelope + decay * newPosition;
        }
        else
        {
            // critically damped
            double x0 = displacement;
            // Example: omega 10, displacement 1, velocity 0 and t = 0.1 s give coefficient 10 and
            // linear 2. The position is 2*e^-1 ≈ 0.736 and the velocity is 3.679 - 7.358 ≈ -3.679.
            double coefficient = omega * x0 + velocity;
            double exponent = -omega * t;
            double linear = t * coefficient + x0;
            newPosition = Math.exp(exponent) * linear;
            firstTerm = Math.exp(exponent) * linear * -this.angularFrequency;
            secondTerm = Math.exp(exponent) * coefficient;
            newVelocity = secondTerm + firstTerm;
        }

        long positionBits = Float.floatToRawIntBits((float) (newPosition + this.initialPosition));
        // The mask stops a negative velocity's sign-extended bits from overwriting the position in
        // the upper half.
        return Float.floatToRawIntBits((float) newVelocity) & 0xffffffffL | positionBits << 32;
    }
}
