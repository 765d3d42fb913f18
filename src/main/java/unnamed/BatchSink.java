/*
 * Contract for a sink that is started, given items one at a time, flushed and stopped.
 * pendingCount yields null unless an implementation overrides it.
 */
package unnamed;

public interface BatchSink<T> {
    void start();

    void add(T item);

    void flush();

    void stop();

    default Integer pendingCount() {
        return null;
    }
}
