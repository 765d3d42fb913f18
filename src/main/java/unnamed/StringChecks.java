package unnamed;

/** Whether a text is missing or only white space. */
public final class StringChecks {
    public static boolean isNullOrBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
