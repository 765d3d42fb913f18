/*
 * Value type naming a line-join style by string, with four shared constants; equality and hashing
 * depend only on that string.
 */
package unnamed;

public final class LineJoinType implements ValueHolder {
    public static final LineJoinType BEVEL;
    public static final LineJoinType MITER;
    public static final LineJoinType NONE;
    public static final LineJoinType ROUND;
    public final String value;

    static {
        BEVEL = new LineJoinType("bevel");
        ROUND = new LineJoinType("round");
        MITER = new LineJoinType("miter");
        NONE = new LineJoinType("none");
    }

    public LineJoinType(String str) {
        this.value = str;
    }

    /**
     * Any instance with the same string equals a constant, so one built through the public
     * constructor with "round" equals ROUND.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof LineJoinType) {
            if (value.equals(((LineJoinType) obj).value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final String getValue() {
        return value;
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final String toString() {
        // Prints as LineJoin(value=round) for the round style.
        return StringAppender.append(new StringBuilder("LineJoin(value="), value, ')');
    }
}
