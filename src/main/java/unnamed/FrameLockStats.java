package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The frame lock's counters: the overlays' draws (all, forced, invalidates requested; guarded by
 * drawLock) and the captures that expired while pending.
 */
public final class FrameLockStats {
    public static final Object drawLock = new Object();
    public static int totalDraws;
    public static boolean forceDraw;
    public static int forcedDraws;
    public static int invalidatesRequested;
    public static final AtomicInteger expiredFrames = new AtomicInteger();

    private FrameLockStats() {
    }
}
