/*
 * Holds one shared AtomicLong counter that starts at 1 and is safe to use from several threads.
 */
package app.session2;

import java.util.concurrent.atomic.AtomicLong;

public abstract class IdGenerator {
    public static final AtomicLong nextId = new AtomicLong(1);
}
