/*
 * Callbacks that turn a response code with a body or stream, or an exception, into a result.
 */
package unnamed;

import java.io.InputStreamReader;
import java.util.Map;

public interface ResponseHandler2 {
    Object buildResponse(int responseCode, String responseBody, Map map);

    Object onError(Exception error);

    Object parseStream(int responseCode, InputStreamReader stream);
}
