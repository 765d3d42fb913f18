/*
 * Line-cap value identified only by its string: three shared constants are provided, and equals
 * and hashCode use just that string, so new StrokeCap("round") equals ROUND.
 */
package unnamed;

public final class StrokeCap implements su5 {
    public static final StrokeCap BUTT = new StrokeCap("butt");
    public static final StrokeCap ROUND = new StrokeCap("round");
    public static final StrokeCap SQUARE = new StrokeCap("square");
    /**
     * Must be non-null, since equals and hashCode call methods on it.
     */
    public final String value;

    public StrokeCap(String str) {
        this.value = str;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof StrokeCap) && this.value.equals(((StrokeCap) obj).value);
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public String toString() {
        return ToStringHelper.m(new StringBuilder("LineCap(value="), this.value, ')');
    }
}
