/*
 * Collects what every My Account API call for one user needs: a URL builder under the account's
 * domain, a bearer header from the user's access token, a request factory on the account's
 * networking client, and an adapter that reads error answers as AuthenticationException.
 */
package unnamed;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.request.ErrorAdapter;
import com.google.gson.Gson;

import java.io.Reader;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * The My Account API (https://DOMAIN/me/v1/) of one Auth0 account, called for the user whose access
 * token it holds; its errors are read as the Authentication API's.
 */
public final class RequestContext {
    /**
     * Shared by the error adapter and by ResponseAdapter.
     */
    public final Gson jsonParser = new Gson();
    public final RequestFactory requestFactory;
    /**
     * Field initializers run in declaration order, so jsonParser is already set when it is passed
     * here. Declaring it after this field would hand the adapter null.
     */
    public final ErrorAdapter<AuthenticationException> errorAdapter = authenticationErrors(jsonParser);
    private final Auth0 account;
    private final String accessToken;

    public RequestContext(Auth0 account, String accessToken) {
        this.account = account;
        this.accessToken = accessToken;
        this.requestFactory = new RequestFactory(account.getNetworkingClient());
    }

    public HttpUrl.Builder newUrlBuilder() {
        // Adds the segments me and v1 after the domain URL's path; callers then append the
        // endpoint's own segments.
        return HttpUrl.get(account.getDomainUrl()).newBuilder().addPathSegment("me").addPathSegment("v1");
    }

    public String authorizationHeader() {
        return "Bearer " + accessToken;
    }

    /** Reads an Auth0 API's error answer as the Authentication API's error. */
    public static ErrorAdapter<AuthenticationException> authenticationErrors(Gson gson) {
        return new ErrorAdapter<AuthenticationException>() {
            @Override
            public AuthenticationException fromJsonResponse(int statusCode, Reader reader) {
                // The whole JSON body is read as a map, from which AuthenticationException takes
                // its error values.
                Map<String, Object> values = gson.fromJson(reader, Map.class);
                return new AuthenticationException(values, statusCode);
            }

            @Override
            public AuthenticationException fromRawResponse(int statusCode, String bodyText, Map<String, ? extends List<String>> headers) {
                return new AuthenticationException(bodyText, statusCode);
            }

            @Override
            public AuthenticationException fromException(Throwable cause) {
                // Throwables that are not Exceptions are wrapped, because the constructor takes an
                // Exception cause.
                return new AuthenticationException("Request to the Auth0 API failed", cause instanceof Exception ? (Exception) cause : new Exception(cause));
            }
        };
    }
}
