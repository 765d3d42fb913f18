/*
 * Immutable set of four text colours (default, muted, disabled and error), held as long values and
 * compared and hashed field by field.
 */
package unnamed;

public final class IntercomTextColors {

    public final long defaultColor;

    public final long mutedColor;

    public final long disabledColor;

    public final long errorColor;

    public IntercomTextColors(long defaultColor, long mutedColor, long disabledColor, long errorColor) {
        super();
        this.defaultColor = defaultColor;
        this.mutedColor = mutedColor;
        this.disabledColor = disabledColor;
        this.errorColor = errorColor;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof IntercomTextColors) {
                IntercomTextColors colors = (IntercomTextColors) other;
                // Each field is compared through LongValues.areEqual, and all four must match.
                if (LongValues.areEqual(this.defaultColor, colors.defaultColor) && LongValues.areEqual(this.mutedColor, colors.mutedColor) && LongValues.areEqual(this.disabledColor, colors.disabledColor) && LongValues.areEqual(this.errorColor, colors.errorColor)) {
                    return true;
                }
            }

            return false;
        }
    }

    public final int hashCode() {
        // The hash starts from defaultColor's hash times 31, folds in muted and disabled with
        // multiplier 31, then adds errorColor's hash last, so equal objects hash alike.
        int result = Long.hashCode(this.defaultColor) * 31;
        return Long.hashCode(this.errorColor) + Exceptions.combineHash(Exceptions.combineHash(result, 31, this.mutedColor), 31, this.disabledColor);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("IntercomTextColors(default=");
        // Each appendColor call writes one colour followed by the label for the next one, so the
        // error colour is appended on its own after the three calls.
        StringAppender.appendColor(this.defaultColor, ", muted=", builder);
        StringAppender.appendColor(this.mutedColor, ", disabled=", builder);
        StringAppender.appendColor(this.disabledColor, ", error=", builder);
        builder.append((Object) ParsedColor.valueOf(this.errorColor));
        builder.append(')');
        return builder.toString();
    }
}
