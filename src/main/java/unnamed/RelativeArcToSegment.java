/*
 * Immutable path segment holding the parameters of an elliptical arc given relative to the current
 * point. It provides field-by-field value equality, a matching hash and a readable text form.
 */
package unnamed;

public final class RelativeArcToSegment extends PathSegment {
    public final float horizontalEllipseRadius;
    public final float verticalEllipseRadius;
    public final float theta;
    public final boolean isMoreThanHalf;
    public final boolean isPositiveArc;
    public final float arcStartDx;
    public final float arcStartDy;

    public RelativeArcToSegment(float horizontalEllipseRadius, float verticalEllipseRadius, float theta, boolean isMoreThanHalf, boolean isPositiveArc, float arcStartDx, float arcStartDy) {
        // Passes the fixed value 3 to PathSegment for every relative arc.
        super(3);
        this.horizontalEllipseRadius = horizontalEllipseRadius;
        this.verticalEllipseRadius = verticalEllipseRadius;
        this.theta = theta;
        this.isMoreThanHalf = isMoreThanHalf;
        this.isPositiveArc = isPositiveArc;
        this.arcStartDx = arcStartDx;
        this.arcStartDy = arcStartDy;
    }

    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (this == other) {
            result = true;
        } else if (!(other instanceof RelativeArcToSegment)) {
            result = false;
        } else {
            RelativeArcToSegment that = (RelativeArcToSegment)other;
            // Float.compare compares bit patterns rather than using ==, so NaN equals NaN and 0.0f
            // differs from -0.0f. Float.compare(0.0f, -0.0f) returns 1, so two segments that
            // differ only in the sign of a zero radius are unequal. This matches Float.hashCode.
            if (Float.compare(this.horizontalEllipseRadius, that.horizontalEllipseRadius) != 0) {
                result = false;
            } else if (Float.compare(this.verticalEllipseRadius, that.verticalEllipseRadius) != 0) {
                result = false;
            } else if (Float.compare(this.theta, that.theta) != 0) {
                result = false;
            } else if (this.isMoreThanHalf != that.isMoreThanHalf) {
                result = false;
            } else if (this.isPositiveArc != that.isPositiveArc) {
                result = false;
            } else if (Float.compare(this.arcStartDx, that.arcStartDx) != 0) {
                result = false;
            } else {
                result = Float.compare(this.arcStartDy, that.arcStartDy) == 0;
            }
        }

        return result;
    }

    @Override
    public final int hashCode() {
        // Folds every field in the same order equals checks them, so equal segments produce equal
        // hashes. The combining arithmetic for the middle fields is left to the FloatHashes and
        // BooleanHashes helpers.
        int hash = Float.hashCode(this.horizontalEllipseRadius) * 31;
        int withVertical = FloatHashes.append(this.verticalEllipseRadius, hash, 31);
        int withFlags = BooleanHashes.append(BooleanHashes.append(FloatHashes.append(this.theta, withVertical, 31), 31, this.isMoreThanHalf), 31, this.isPositiveArc);
        int withStartDx = FloatHashes.append(this.arcStartDx, withFlags, 31);
        return Float.hashCode(this.arcStartDy) + withStartDx;
    }

    @Override
    public final String toString() {
        // The last field and the closing ')' are handed to BuilderStrings.appendAndClose after the
        // prefix is built.
        return BuilderStrings.appendAndClose(new StringBuilder("RelativeArcTo(horizontalEllipseRadius=").append(this.horizontalEllipseRadius)
                .append(", verticalEllipseRadius=").append(this.verticalEllipseRadius).append(", theta=").append(this.theta)
                .append(", isMoreThanHalf=").append(this.isMoreThanHalf).append(", isPositiveArc=").append(this.isPositiveArc)
                .append(", arcStartDx=").append(this.arcStartDx).append(", arcStartDy="), this.arcStartDy, ')');
    }
}
