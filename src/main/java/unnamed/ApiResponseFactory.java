/*
 * Turns HTTP outcomes into AuthApi.ApiResult values: a response stream is parsed as JSON into a
 * map, an error description becomes a one-entry map, and thrown exceptions become results carrying
 * an error code and message.
 */
package unnamed;

import com.google.gson.TypeAdapter;

import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Map;

public final class ApiResponseFactory implements ResponseHandler2 {
    public final PlatformBridge2 gsonProvider;

    public ApiResponseFactory(PlatformBridge2 gsonProvider) {
        this.gsonProvider = gsonProvider;
    }

    @Override
    public Object parseStream(int statusCode, InputStreamReader streamReader) {
        // The Gson TypeAdapter held in gsonProvider.target reads the stream, and its output is
        // cast to Map, so that adapter must produce a map.
        Map targetMap = (Map) ((TypeAdapter) this.gsonProvider.target).fromJson(streamReader);
        return new AuthApi.ApiResult(statusCode, targetMap);
    }

    @Override
    public Object buildResponse(int responseCode, String errorDescription, Map result) {
        // The result's data holds only the key error_description.
        Map emptyDataMap = Collections.singletonMap("error_description", errorDescription);
        return new AuthApi.ApiResult(responseCode, emptyDataMap);
    }

    @Override
    public Object onError(Exception exception) {
        // Socket failures, timeouts and unresolved hosts get the network_error code; every other
        // exception falls to the generic code below.
        if (exception instanceof SocketException ? true : exception instanceof SocketTimeoutException ? true : exception instanceof UnknownHostException) {
            return new AuthApi.ApiResult("network_error", "Failed to execute the network request", null, 0, exception, 12);
        }
        String message = exception.getMessage();
        // A null message gets fixed text, so the result always carries one.
        if (message == null) {
            message = "Something went wrong";
        }
        return new AuthApi.ApiResult("a0.sdk.internal_error.unknown", message, null, 0, exception, 12);
    }
}
