/*
 * Creates threads for several callers from one class, with kind choosing the thread name,
 * priority, daemon flag and Runnable wrapper.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory2 implements ThreadFactory {

    /**
     * The shared instance uses kind 5, which falls to the default branch.
     */
    public static final NamedThreadFactory2 INSTANCE = new NamedThreadFactory2(5);
    public final int kind;

    public NamedThreadFactory2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (kind) {
            case 0:
                final Thread thread = new Thread(new PrioritizedRunnable(0, runnable), "glide-active-resources");
                return thread;
            case 1:
                Thread thread2 = new Thread(runnable);
                // Priority 10 equals Thread.MAX_PRIORITY.
                thread2.setPriority(10);
                thread2.setName("CameraX-camerax_high_priority");
                return thread2;
            case 2:
                final Thread thread3 = new Thread(runnable, "intercom-fcm-token");
                // A daemon thread does not keep the JVM running once only daemon threads remain.
                thread3.setDaemon(true);
                return thread3;
            case 3:
                Thread thread4 = new Thread(runnable, "firebase-messaging-wakelock-release");
                thread4.setDaemon(true);
                return thread4;
            case 4:
                return new WorkerThread(runnable, "fonts-androidx", 0);
            default:
                // Reads the flag state before the thread is created.
                Object state = ProcessStableFlags.state;
                return new Thread(runnable, "ProcessStablePhenotypeFlag");
        }
    }
}
