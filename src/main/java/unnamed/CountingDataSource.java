/*
 * Wraps another ByteDataSource and delegates every call to it. read adds each positive count to
 * bytesRead. open records the requested URI, then the upstream's reported URI and its response
 * headers. getUri and getResponseHeaders still ask the upstream directly rather than returning the
 * stored fields.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

public final class CountingDataSource implements ByteDataSource {
    public final ByteDataSource upstream;
    /**
     * Running total across all reads; open never resets it, so it sums over successive opens.
     */
    public long bytesRead;
    public Uri uri;
    public Map responseHeaders;

    public CountingDataSource(ByteDataSource upstream) {
        // getClass() is used only to throw on a null upstream.
        upstream.getClass();
        this.upstream = upstream;
        this.uri = Uri.EMPTY;
        this.responseHeaders = Collections.EMPTY_MAP;
    }

    @Override // unnamed.ByteDataSource
    public final void addTransferListener(TransferObserver listener) {
        // Throws on a null listener before it is forwarded.
        listener.getClass();
        this.upstream.addTransferListener(listener);
    }

    @Override // unnamed.ByteDataSource
    public final Uri getUri() {
        return this.upstream.getUri();
    }

    @Override // unnamed.ByteDataSource
    public final void close() throws DataSourceOpenException, SourceCloseException, SourceReleaseException, DataSourceIoException, SourceShutdownException {
        this.upstream.close();
    }

    @Override // unnamed.ByteDataSource
    public final long open(DataRequestSpec dataSpec) throws DataSourceOpenException, DataSourceIoException {
        ByteDataSource source = this.upstream;
        // The requested URI and empty headers are set first, so the fields describe this request
        // even if open throws.
        this.uri = dataSpec.uri;
        this.responseHeaders = Collections.EMPTY_MAP;
        try {
            return source.open(dataSpec);
        } finally {
            Uri uri = source.getUri();
            if (uri != null) {
                this.uri = uri;
            }
            this.responseHeaders = source.getResponseHeaders();
        }
    }

    @Override // unnamed.ByteDataSource
    public final int read(byte[] buffer, int offset, int length) {
        int read = this.upstream.read(buffer, offset, length);
        // -1 marks end of input and is not counted; e.g. reads returning 100, 50 and then -1 leave
        // bytesRead at 150.
        if (read != -1) {
            this.bytesRead += read;
        }
        return read;
    }

    @Override // unnamed.ByteDataSource
    public final Map getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }
}
