package unnamed;

/** The messenger's app id and its Android API key. */
public final class AppKeys {
    public final String appId;
    public final String apiKey;

    public AppKeys(String appId, String apiKey) {
        this.appId = appId;
        this.apiKey = apiKey;
    }
}
