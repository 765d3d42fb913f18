/*
 * Parses the answer as a JSON object, then converts the array under authentication_methods into
 * AuthenticationMethod objects.
 */
package unnamed;

import com.auth0.android.request.JsonAdapter;
import com.auth0.android.result.AuthenticationMethod;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.util.Arrays;
import java.util.List;

/** Reads the My Account API's list of the user's authentication methods ({"authentication_methods": [...]}). */
public final class ResponseAdapter implements JsonAdapter<List<AuthenticationMethod>> {
    private final RequestContext context;

    public ResponseAdapter(RequestContext context) {
        this.context = context;
    }

    @Override
    public List<AuthenticationMethod> fromJson(Reader reader) {
        JsonObject answer = context.jsonParser.fromJson(reader, JsonObject.class);
        // Arrays.asList returns a fixed-size list backed by the parsed array.
        return Arrays.asList(context.jsonParser.fromJson(answer.get("authentication_methods"), AuthenticationMethod[].class));
    }
}
