package unnamed;

/** A push message with an attachment at url. */
public final class UrlDestination extends Destination {
    public final String url;

    public UrlDestination(String text, String url) {
        super(text);
        this.url = url;
    }
}
