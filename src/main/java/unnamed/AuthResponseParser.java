/*
 * Turns HTTP outcomes into AuthApi.ApiResult values, so callers get one result type whether the
 * call succeeds or fails. parseStream reads the response body into a map through the Gson
 * TypeAdapter held in the bridge. onError turns a thrown exception into a coded error result.
 * buildResponse wraps a status and description as a one-entry error map.
 */
package unnamed;

import com.google.gson.TypeAdapter;

import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Map;

public final class AuthResponseParser implements ResponseHandler2 {
    public final PlatformBridge2 gsonHolder;

    public AuthResponseParser(PlatformBridge2 gsonHolder) {
        this.gsonHolder = gsonHolder;
    }

    @Override
    public final Object parseStream(int statusCode, InputStreamReader streamReader) {
        // The object in gsonHolder.target must be a TypeAdapter that yields a Map, or one of the
        // casts throws.
        final Map fromJson = (Map) ((TypeAdapter)gsonHolder.target).fromJson(streamReader);
        return new AuthApi.ApiResult(statusCode, fromJson);
    }

    @Override
    public final Object onError(final Exception ex) {
        // Socket, timeout and unknown-host exceptions count as network failures. Any other
        // exception becomes an unknown internal error that carries its message, or a fixed
        // fallback text when the message is null.
        if (!(ex instanceof SocketException) && !(ex instanceof SocketTimeoutException) && !(ex instanceof UnknownHostException)) {
            String message = ex.getMessage();
            return new AuthApi.ApiResult("a0.sdk.internal_error.unknown", (message == null ? "Something went wrong" : message), null, 0, ex, 12);
        }
        return new AuthApi.ApiResult("network_error", "Failed to execute the network request", null, 0, ex, 12);
    }

    @Override
    public final Object buildResponse(final int statusCode, final String description, final Map map) {
        // The description is stored under the error_description key, so error results built here
        // have the same shape as a parsed error body.
        final Map singletonMap = Collections.singletonMap("error_description", description);
        return new AuthApi.ApiResult(statusCode, singletonMap);
    }
}
