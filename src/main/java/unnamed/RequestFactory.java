/*
 * Builds the Auth0 library's BaseRequest from a method, URL, result adapter and error adapter, and
 * passes in the library's shared thread switcher.
 */
package unnamed;

import com.auth0.android.Auth0Exception;
import com.auth0.android.request.ErrorAdapter;
import com.auth0.android.request.HttpMethod;
import com.auth0.android.request.JsonAdapter;
import com.auth0.android.request.NetworkingClient;
import com.auth0.android.request.Request;
import com.auth0.android.request.internal.BaseRequest;
import com.auth0.android.request.internal.CommonThreadSwitcher;

/** Makes the Auth0 library's requests on one networking client; each answers its callback on the main thread. */
public final class RequestFactory {
    public final NetworkingClient client;

    public RequestFactory(NetworkingClient client) {
        this.client = client;
    }

    public <T, U extends Auth0Exception> Request<T, U> createRequest(HttpMethod method, String url, JsonAdapter<T> resultAdapter,
            NetworkingClient client, ErrorAdapter<U> errorAdapter) {
        // Uses the client argument rather than the client field, so the request runs on whichever
        // networking client the caller passes.
        return new BaseRequest<>(method, url, client, resultAdapter, errorAdapter, CommonThreadSwitcher.getInstance());
    }
}
