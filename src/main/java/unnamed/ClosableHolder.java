/*
 * Groups several handles, but closing it closes only the ba9 obtained from backend.
 */
package unnamed;

import java.io.Closeable;

public final class ClosableHolder implements Closeable {
    public mq8 primary;
    public fn3 cursor;
    public mq8 cache;
    public k28 listener;
    public mq8 backend;
    public mq8 fallback;

    @Override
    public final void close() {
        ((ba9) backend.get()).close();
    }
}
