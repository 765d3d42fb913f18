package unnamed;

/** Builds an error line: the prefix already in the builder, then the error's message. */
public final class ErrorText {

    public static String describe(Throwable error, StringBuilder prefix) {
        prefix.append(error.getMessage());
        return prefix.toString();
    }
}
