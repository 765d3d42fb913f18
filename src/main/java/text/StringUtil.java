package text;

/** String helpers shared by the log messages. */
public final class StringUtil {

    /** The two strings joined; a null second one reads "null". */
    public static String concat(String first, String second) {
        return first + second;
    }
}
