/*
 * One shared single-thread executor, so tasks given to EXECUTOR run one at a time in submission
 * order.
 */
package app.session2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutor {
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new M3.I_2(1));
}
