/*
 * Wraps an OkHttp response body so that reads go through an ErrorCatchingSource, which is built
 * with a reference to this wrapper. close, contentLength and contentType pass straight to the
 * wrapped body.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

public final class ErrorTrackingResponseBody extends ResponseBody {
    public final BufferedSource bufferedSource;
    public final ResponseBody delegate;
    public IOException readError;

    public ErrorTrackingResponseBody(ResponseBody response) {
        this.delegate = response;
        // Buffered once here, so every source() call returns the same BufferedSource and no
        // buffered bytes are lost between callers.
        this.bufferedSource = Okio.buffer(new ErrorCatchingSource(this, response.source()));
    }

    @Override
    public void close() {
        this.delegate.close();
    }

    @Override
    public long contentLength() {
        return this.delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return this.delegate.contentType();
    }

    @Override
    public BufferedSource source() {
        return this.bufferedSource;
    }
}
