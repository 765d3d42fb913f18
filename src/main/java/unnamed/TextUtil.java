package unnamed;

/** String helpers shared by the log messages. */
public final class TextUtil {

    /** The three strings joined in order; a null one reads "null". */
    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }
}
