package unnamed;

/** The messenger SDK's logger. */
public final class DefaultLogLevel {
    public static final TagLogger logger = new TagLogger("Intercom", 3);
    public static final TagLogger INSTANCE = logger;
}
