package unnamed;

import java.util.ArrayDeque;

/**
 * The times (uptime ms) at which the frame counter took its last values, oldest first.
 */
public final class NodeStack {
    private final ArrayDeque<Long> items = new ArrayDeque<>();
    public int size;

    public final void addLast(long time) {
        items.addLast(time);
        size = items.size();
    }

    public final Long removeFirst() {
        Long first = items.removeFirst();
        size = items.size();
        return first;
    }

    public final Long peekFirst() {
        return items.peekFirst();
    }

    public final Long peekLatest() {
        return items.peekLast();
    }
}
