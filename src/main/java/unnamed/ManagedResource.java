/*
 * Closes a held resource through AutoCloseable, choosing how by the resource's runtime type. It
 * calls close, shuts down an executor and waits for it, recycles a TypedArray or releases a
 * MediaMetadataRetriever. Any other type is handed to ResourceErrors.unsupported.
 */
package unnamed;

import android.content.res.TypedArray;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ManagedResource implements AutoCloseable {
    public static final int DEFAULT_FLAGS = 0;
    public static final int DEFAULT_MODE = 0;

    public final ResourceScope scope;

    public final CloseableResource resource;

    public ManagedResource(ResourceScope scope, CloseableResource resource) {
        this.scope = scope;
        this.resource = resource;
    }

    @Override
    public final void close() throws Exception {
        AutoCloseable closeable = this.resource;
        // A null resource fails every instanceof check below and ends in
        // ResourceErrors.unsupported.
        if (closeable instanceof AutoCloseable) {
            closeable.close();
            return;
        }
        if (closeable instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) closeable;
            // The shared ForkJoinPool common pool is left running, and an executor that has
            // already terminated needs no further work.
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    service.shutdown();
                    int interrupted = 0;
                    // Keep waiting until the executor finishes; remember an interrupt to restore it afterwards.
                    while (!terminated) {
                        try {
                            // Each wait lasts at most one day, and the loop repeats until the
                            // executor terminates, so close can block for as long as running tasks
                            // take.
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            // Only the first interrupt triggers shutdownNow to stop running tasks.
                            // Later interrupts are absorbed, and the wait goes on.
                            if (interrupted == 0) {
                                service.shutdownNow();
                                interrupted = 1;
                            }
                        }
                    }
                    // The interrupt status cleared by the caught exception is restored once, after
                    // the executor has terminated.
                    if (interrupted != 0) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            return;
        }
        if (closeable instanceof TypedArray) {
            ((TypedArray) closeable).recycle();
            return;
        }
        if (closeable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) closeable).release();
            return;
        }
        ResourceErrors.unsupported();
    }
}
