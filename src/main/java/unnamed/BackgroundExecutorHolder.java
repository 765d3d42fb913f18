/*
 * Holds a pool of four worker threads made by a NamedThreadFactory, plus a volatile Handler slot
 * and a lock object that callers can share.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutorHolder extends AppHelpers2 {

    public final ExecutorService executor;

    public volatile Handler handler;

    public final Object lock = new Object();

    public BackgroundExecutorHolder() {
        this.executor = Executors.newFixedThreadPool(4, new NamedThreadFactory(2));
    }


}
