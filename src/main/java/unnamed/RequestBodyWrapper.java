/*
 * Provides three OkHttp request body variants in one class, with kind deciding how the body and
 * content fields are read. Kind 0 writes a buffer's contents and takes its media type from a
 * holder. Kind 1 streams through a writer function under a given media type. Kind 2 delegates to
 * another RequestBody but reports its own media type.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;

public final class RequestBodyWrapper extends RequestBody {
    public final int kind;
    public final Object body;
    public final Object content;

    /**
     * Builds the kind 2 form: body is the delegate and content the media type it reports.
     */
    public RequestBodyWrapper(RequestBody body, MediaType content) {
        super();
        this.kind = 2;
        this.body = body;
        this.content = content;
    }

    public RequestBodyWrapper(int kind, Object body, Object content) {
        super();
        this.kind = kind;
        this.body = body;
        this.content = content;
    }

    @Override
    public long contentLength() throws IOException {
        // Kind 1 has no known length and falls to RequestBody's default of -1.
        switch (kind) {
            case 0:
                return ((Buffer) content).size();
            case 2:
                return ((RequestBody) body).contentLength();
            default:
                return super.contentLength();
        }
    }

    @Override
    public final MediaType contentType() {
        int kind = this.kind;
        Object body = this.body;
        switch (kind) {
            case 0:
                return ((RequestBodyHolder) body).requestBody.contentType();
            case 1:
                return (MediaType) body;
            default:
                return (MediaType) content;
        }
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        int kind = this.kind;
        Object content = this.content;
        switch (kind) {
            case 0:
                {
                    sink.getClass();
                    // Writes a snapshot, leaving the buffer's own content in place, so the same
                    // body can be written more than once.
                    sink.write(((Buffer) content).snapshot());
                    return;
                }
            case 1:
                {
                    sink.getClass();
                    OutputStream stream = sink.outputStream();
                    Function1 writer = (Function1) content;
                    // The stream is closed whether the writer succeeds or throws; on failure the
                    // exception goes to CloseUtils.close and is then rethrown.
                    try {
                        writer.invoke(stream);
                        Unit unit = Unit.INSTANCE;
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            CloseUtils.close(stream, e);
                        }
                    }
                    CloseUtils.close(stream, null);
                    return;
                }
            default:
                ((RequestBody) body).writeTo(sink);
                return;
        }
    }
}
