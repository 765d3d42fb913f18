/*
 * Wraps a file as an OkHttp request body that is always labeled audio/m4a. Length, content type
 * and writing all pass straight through to a body built by the library's file factory.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public final class AudioFileRequestBody extends RequestBody {

    public final RequestBody delegate;

    public AudioFileRequestBody(File file) {
        super();
        // Throws NullPointerException for a null file before any body is built.
        file.getClass();
        this.delegate = RequestBody.Companion.create(file, MediaType.Companion.parse("audio/m4a"));
    }

    @Override  // okhttp3.RequestBody
    public final long contentLength() throws IOException {
        return this.delegate.contentLength();
    }

    @Override  // okhttp3.RequestBody
    public final MediaType contentType() {
        return delegate.contentType();
    }

    @Override  // okhttp3.RequestBody
    public final void writeTo(BufferedSink sink) throws IOException {
        sink.getClass();
        delegate.writeTo(sink);
    }
}
