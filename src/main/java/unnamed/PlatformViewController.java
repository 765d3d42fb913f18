/*
 * Declares the operations a controller provides, most of them keyed by a long handler id and a
 * List of data. No ordering between the calls is enforced by the interface itself.
 */
package unnamed;

import java.util.List;

public interface PlatformViewController {
    void attach(ChunkData mapboxMap);

    boolean bind(long handlerId, ChunkData navigator, List data);

    void stop();

    void render(LoadState navigator, long handlerId, List data, ComposeContext context);

    long createHandle(long handlerId, SeekMode data);

    int query(long handlerId, List data);

    boolean dispatch(ChunkData navigator, boolean canGoBack, ErrorInfo data, NullAdapter callback);

    void release();
}
