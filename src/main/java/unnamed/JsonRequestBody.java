/*
 * OkHttp request body that sends a map as UTF-8 JSON. The constructor converts the map to
 * serializable values and then to a Gson tree. The encoded bytes come from one lazy holder, which
 * both contentLength and writeTo read.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.ByteString;

public final class JsonRequestBody extends RequestBody {
    /**
     * A single Gson instance is shared by all bodies, because the class only uses it for
     * conversion.
     */
    public static final Gson gson = new Gson();
    public static final MediaType JSON_MEDIA_TYPE = MediaType.Companion.get("application/json; charset=utf-8");
    public final ArrayList entries = new ArrayList();
    public final JsonElement jsonTree;
    public final LazyValue bytes;

    public JsonRequestBody(HashMap map) {
        // The conversion writes into entries. The field initializer has already created entries
        // before this constructor body runs.
        final Object converted = IntentRouter.toSerializable(map, PathRoot.EMPTY, entries);
        final JsonElement jsonElement = JsonRequestBody.gson.toJsonTree(converted);
        this.jsonTree = jsonElement;
        // serialized body bytes, computed on first use
        this.bytes = new LazyValue(new LazyFactory(0, this));
    }

    @Override
    public final long contentLength() {
        return ((ByteString) this.bytes.getValue()).size();
    }

    @Override
    public final MediaType contentType() {
        return JsonRequestBody.JSON_MEDIA_TYPE;
    }

    @Override
    public final void writeTo(final BufferedSink sink) {
        sink.write((ByteString) this.bytes.getValue());
    }
}
