/*
 * Pairs a metric value with a normalized label and an int style. Construction rejects a label that
 * is blank after normalization. Equality, hashing and toString all use the same three fields.
 */
package unnamed;

import java.util.Objects;

public final class Metric2 {
    public final String mLabel;
    public final int mSemanticStyle;
    public final MetricValue mValue;

    public Metric2(MetricValue metricValue, String str, int i) {
        this.mValue = metricValue;
        Objects.requireNonNull(str);
        this.mLabel = NotificationBuilder.normalize(str);
        // The loop steps by code point, so characters outside the basic plane count as one. The
        // flag stays true only if every code point is whitespace, which includes an empty label.
        // So "  " is rejected while " a" passes.
        int length = this.mLabel.length();
        boolean z = true;
        int i2 = 0;
        while (true) {
            if (i2 < length) {
                int iCodePointAt = this.mLabel.codePointAt(i2);
                if (!Character.isWhitespace(iCodePointAt)) {
                    z = false;
                    break;
                }
                i2 += Character.charCount(iCodePointAt);
            } else {
                break;
            }
        }
        // The check fails with "Metric label is required" exactly when the normalized label is
        // empty or all whitespace.
        HttpStatusUtils.checkArgument("Metric label is required", !z);
        this.mSemanticStyle = i;
    }

    /**
     * mValue.equals is called directly on this object's value, so two different instances are
     * compared only when this one holds a non-null value. All three fields must match.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Metric2) {
            Metric2 metric2 = (Metric2) obj;
            if (this == metric2 || (this.mValue.equals(metric2.mValue) && Objects.equals(this.mLabel, metric2.mLabel) && this.mSemanticStyle == metric2.mSemanticStyle)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hashes the same three fields that equals compares, so equal metrics get equal hashes.
     */
    @Override
    public final int hashCode() {
        return Objects.hash(this.mValue, this.mLabel, Integer.valueOf(this.mSemanticStyle));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Metric{mValue=").append(this.mValue).append(", mLabel=").append(this.mLabel)
                .append(", mSemanticStyle=");
        return BuilderFormat.appendTail(this.mSemanticStyle, "}", sb);
    }
}
