package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.RequestBody;

import okio.Buffer;

public final class JsonBodies {
    /** The body as a JSON object, or null when it is not one. */
    public static JsonObject parseObject(RequestBody body) {
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            JsonElement element = JsonParser.parseString(buffer.readUtf8());
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
