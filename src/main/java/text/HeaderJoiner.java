package text;

/**
 * Builds the User-Agent the SDK's reports carry: the SDK's name and version, then the parts
 * given, joined by "; ".
 */
public final class HeaderJoiner {
    public final int version;

    public HeaderJoiner(int version) {
        this.version = version;
    }

    public final String join(String... parts) {
        StringBuilder builder = new StringBuilder("garralin-android/").append(version);
        for (String part : parts) {
            builder.append("; ").append(part);
        }
        return builder.toString();
    }
}
