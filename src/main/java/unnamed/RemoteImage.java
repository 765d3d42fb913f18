package unnamed;

/** A picture at a URL, with another URL for the dark theme (may be empty). */
public final class RemoteImage implements ImageSource {
    public final String url;
    public final String darkUrl;

    public RemoteImage(String url, String darkUrl) {
        this.url = url;
        this.darkUrl = darkUrl;
    }
}
