package unnamed;

public final class StringJoins {
    /** The prefix, then the value, closed by the quote character. */
    public static String join(char quote, String prefix, String value) {
        return prefix + value + quote;
    }
}
