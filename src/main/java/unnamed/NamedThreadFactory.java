/*
 * ThreadFactory whose id picks a fixed thread name and decides whether the thread is a daemon or
 * runs at lowered priority.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Creates named threads; the variant picks the name and thread settings.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final int id;

    public NamedThreadFactory(int id) {
        super();
        this.id = id;
    }

    @Override
    public Thread newThread(Runnable r) {
        // Ids 0, 1 and 5 create ordinary non-daemon threads. Ids 2, 3 and 4, and any other value,
        // create daemon threads, which do not keep the JVM alive.
        switch (id) {
            case 0:
                return new Thread(r, "cio-secure-user-store");
            case 1:
                return new Thread(r, "ExoPlayer:AudioTrackReleaseThread");
            case 2: {
                Thread thread = new Thread(r, "uxcam-dom-parser");
                thread.setDaemon(true);
                return thread;
            }
            case 3: {
                Thread thread = new Thread(r, "uxcam-dom-loader");
                thread.setDaemon(true);
                return thread;
            }
            case 4: {
                Thread thread = new Thread(r, "uxcam-pipeline-teardown");
                thread.setDaemon(true);
                // Priority 4 is one below Thread.NORM_PRIORITY (5), so this teardown thread yields
                // to normal work.
                thread.setPriority(4);
                return thread;
            }
            case 5:
                return new Thread(r, "UXCam-ActivityStart");
            // Any id outside 0 to 5 ends up here.
            default: {
                Thread thread = new Thread(r, "ScreenVideoController-Init");
                thread.setDaemon(true);
                return thread;
            }
        }

    }
}
