package media;

import okhttp3.OkHttpClient;

/**
 * Holds the SDK's HTTP client (with its AuthHeaderInterceptor), shared by every call it makes.
 */
public final class HttpClientHolder {
    public final OkHttpClient client;

    public HttpClientHolder(OkHttpClient client) {
        this.client = client;
    }
}
