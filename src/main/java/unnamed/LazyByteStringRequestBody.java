/*
 * OkHttp request body with no media type whose length and written bytes both come from one
 * LazyValue; its factory is given this body, so content is assigned before bytes.
 */
package unnamed;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.ByteString;

public final class LazyByteStringRequestBody extends RequestBody {
    public final ContentHolder content;
    public final LazyValue bytes;

    public LazyByteStringRequestBody(ContentHolder content) {
        this.content = content;
        this.bytes = new LazyValue(new LazyFactory(1, this));
    }

    @Override
    public long contentLength() {
        return ((ByteString) this.bytes.getValue()).size();
    }

    @Override
    public MediaType contentType() {
        return null;
    }

    @Override
    public void writeTo(BufferedSink sink) {
        sink.write((ByteString) this.bytes.getValue());
    }
}
