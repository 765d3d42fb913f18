package unnamed;

/** Writes a numeric token in the short form that scripts receive. */
public final class TokenCodec {
    public static String encode(int token) {
        return Integer.toUnsignedString(token, 36);
    }
}
