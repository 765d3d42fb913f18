/*
 * A thread factory whose naming is chosen by the constructor used. The TaskQueue and UploadService
 * constructors wrap the default factory and give every thread one fixed name. The String
 * constructor creates daemon threads named with that string. The TaskQueue and UploadService
 * arguments only select a constructor and are never stored.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ThreadNameFactory implements ThreadFactory {

    public final int kind;
    /**
     * Holds a ThreadFactory for kinds 0 and 1 and the thread name String for kind 2. The casts in
     * newThread depend on this pairing.
     */
    public final Object source;

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        int i = this.kind;
        Object obj = this.source;
        switch (i) {
            case 0:
                // Every thread from this factory is renamed to the same fixed name, so the names
                // cannot tell threads apart.
                Thread thread = ((ThreadFactory) obj).newThread(runnable);
                thread.setName("ScionFrontendApi");
                return thread;
            case 1:
                Thread thread2 = ((ThreadFactory) obj).newThread(runnable);
                thread2.setName("ScionClientUpload");
                return thread2;
            default:
                // A null runnable is rejected here before any thread is created.
                runnable.getClass();
                Thread thread3 = new Thread(runnable);
                // Daemon threads do not keep the JVM running once all non-daemon threads have
                // ended.
                thread3.setDaemon(true);
                thread3.setName((String) obj);
                return thread3;
        }
    }

    public ThreadNameFactory(TaskQueue taskQueue) {
        this.kind = 0;
        this.source = Executors.defaultThreadFactory();
    }

    public ThreadNameFactory(UploadService uploadService) {
        this.kind = 1;
        this.source = Executors.defaultThreadFactory();
    }

    public ThreadNameFactory(String str) {
        this.kind = 2;
        this.source = str;
    }
}
