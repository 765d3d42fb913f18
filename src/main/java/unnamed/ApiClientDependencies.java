/*
 * Bundles the shared HTTP client and JSON mapper so both can be handed to API client code
 * together.
 */
package unnamed;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

public final class ApiClientDependencies {
    public final OkHttpClient httpClient;
    public final Gson gson;

    public ApiClientDependencies(final OkHttpClient httpClient, final Gson gson) {
        this.httpClient = httpClient;
        this.gson = gson;
    }
}
