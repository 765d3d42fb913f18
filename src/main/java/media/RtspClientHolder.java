package media;

import okhttp3.OkHttpClient;

/**
 * Holds the SDK's HTTP client (with its AuthHeaderInterceptor), shared by every call it makes.
 */
public final class RtspClientHolder {
    public final OkHttpClient client;

    public RtspClientHolder(OkHttpClient client) {
        this.client = client;
    }
}
