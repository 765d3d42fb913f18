/*
 * Holds an optional cancellation cause. At class load two shared instances with a null cause are
 * created, unless RuntimeFlags.isTestMode is set, in which case both static fields stay null.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class CancellationSignal2 {
    public static CancellationSignal2 CANCELLED_FALLBACK;
    public static CancellationSignal2 CANCELLED;

    public final Throwable cause;

    public CancellationSignal2(CancellationException cause) {
        this.cause = cause;
    }

    static {
        if (RuntimeFlags.isTestMode) {
            CANCELLED = null;
            CANCELLED_FALLBACK = null;
        } else {
            CANCELLED = new CancellationSignal2(null);
            CANCELLED_FALLBACK = new CancellationSignal2(null);
        }
    }
}
