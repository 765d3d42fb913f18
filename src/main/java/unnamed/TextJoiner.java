package unnamed;

/** String helpers shared by the log messages. */
public final class TextJoiner {

    /** The two strings joined; a null second one reads "null". */
    public static String join(String first, String second) {
        return first + second;
    }
}
