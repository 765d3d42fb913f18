/*
 * Reads the first error code out of an API error body, falling back to null.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class ErrorBodies {
    /** The code of the first error in an API error body ({"errors":[{"code":...}]}), or null. */
    public static String errorCode(String body) {
        // Any failure gives null rather than an exception: a body that is not JSON, is not an
        // object, or has a code that is not a primitive.
        try {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            JsonArray errors = json.getAsJsonArray("errors");
            if (errors == null || errors.size() == 0) {
                return null;
            }
            JsonElement code = errors.get(0).getAsJsonObject().get("code");
            // With {"errors":[{"code":"not_found"}]} the result is "not_found"; a numeric code
            // such as 401 comes back as "401".
            return code == null || code.isJsonNull() ? null : code.getAsString();
        } catch (Exception e) {
            return null;
        }
    }
}
