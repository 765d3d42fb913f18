/*
 * Triggers checkpoints of the session store in two ways: onTimelineFact queues one when its fact
 * count reaches 50, and startCheckpoints schedules a check every 120000 ms. That check writes one
 * if that long has passed since the last checkpoint and at least one fact was counted. Until
 * startCheckpoints runs, active is false and both ways return at once. Both run writeCheckpoint on
 * the one executor thread, so those writes do not overlap.
 */
package app.session2;

import com.uxcam.screenaction.log.Verbose;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Writes checkpoints of the session store once enough timeline facts
 * have accumulated or a fixed time has passed since the last checkpoint.
 */
public final class CheckpointManager {
    public static final AtomicReference<CheckpointManager> instance = new AtomicReference<>();
    public ScheduledExecutorService executor;
    public ScheduledFuture<?> scheduledTask;
    public boolean active;
    public final AtomicInteger eventCount = new AtomicInteger(0);
    public final AtomicInteger factCount = new AtomicInteger(0);
    /**
     * Wall-clock time of the last successful checkpoint, or of startCheckpoints; a failed write
     * leaves it unchanged.
     */
    public final AtomicLong lastCheckpointMs = new AtomicLong(0L);

    /**
     * Runs on each scheduled tick. Fact-triggered writes also move lastCheckpointMs, so after one
     * written 60000 ms into an interval the next tick sees 60000 ms and skips; the earliest
     * time-triggered write is then the tick after.
     */
    public final void checkTimeThreshold() {
        if (this.active) {
            long elapsed = System.currentTimeMillis() - this.lastCheckpointMs.get();
            // Both conditions are needed: with no facts since the last checkpoint, nothing is
            // written however long it has been.
            if (elapsed >= 120000L && this.factCount.get() > 0) {
                Verbose.LogTag logTag = Verbose.LogTag.DEFAULT;
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion.logInternal("Time threshold reached: " + elapsed + "ms since last checkpoint",
                                Verbose.LogLevel.DEBUG, logTag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                writeCheckpoint("time_threshold");
            }
        }
    }

    /**
     * Counts a timeline fact and schedules a checkpoint once the fact threshold is reached.
     */
    public final void onTimelineFact(String label) {
        if (!this.active) {
            return;
        }
        this.eventCount.incrementAndGet();
        int count = this.factCount.incrementAndGet();
        if (count >= 50) {
            Verbose.LogTag logTag = Verbose.LogTag.DEFAULT;
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal("Timeline fact threshold reached: " + count + " facts",
                            Verbose.LogLevel.DEBUG, logTag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Both counters are taken and zeroed before queuing, so facts arriving while the write
            // waits start a new count instead of queuing more writes for the same batch.
            int events = this.eventCount.getAndSet(0);
            int facts = this.factCount.getAndSet(0);
            // Without an executor the counted batch is discarded: both counters are already zero
            // and no write is queued.
            if (this.executor != null) {
                this.executor.execute(() -> {
                    // writeCheckpoint catches its own exceptions, so an unchanged timestamp is the
                    // only sign the write failed; the taken counts are then added back, e.g. 50
                    // restored plus 3 new facts gives 53, so the next fact crosses the threshold
                    // again and retries.
                    long before = this.lastCheckpointMs.get();
                    writeCheckpoint(label);
                    if (this.lastCheckpointMs.get() == before) {
                        this.eventCount.addAndGet(events);
                        this.factCount.addAndGet(facts);
                    }
                });
            }
        }
    }

    /**
     * Does nothing while active. Stamping the current time makes the first time check wait a full
     * interval, and the single-thread executor runs both the periodic check, first after 120000
     * ms, and the fact-triggered writes.
     */
    public final void startCheckpoints() {
        if (this.active) {
            Verbose.LogTag logTag = Verbose.LogTag.DEFAULT;
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal("Checkpoint manager already running", Verbose.LogLevel.DEBUG, logTag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        this.active = true;
        this.lastCheckpointMs.set(System.currentTimeMillis());
        this.eventCount.set(0);
        this.executor = Executors.newSingleThreadScheduledExecutor();
        this.scheduledTask = this.executor.scheduleAtFixedRate(this::checkTimeThreshold, 120000L, 120000L, TimeUnit.MILLISECONDS);
        Verbose.LogTag logTag2 = Verbose.LogTag.DEFAULT;
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.Companion.logInternal("Checkpoint manager started (event threshold: 50, time threshold: 120000ms)",
                        Verbose.LogLevel.DEBUG, logTag2);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * reason only appears in the log. Counters and timestamp are reset only after
     * store().writeCheckpoint() returns normally; any exception from it is caught and logged,
     * leaving them as they were.
     */
    public final void writeCheckpoint(String reason) {
        try {
            int events = this.eventCount.get();
            Verbose.LogTag logTag = Verbose.LogTag.DEFAULT;
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal("Writing checkpoint (reason: " + reason + ", events: " + events + ")",
                            Verbose.LogLevel.INFO, logTag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            SessionEvent.store().writeCheckpoint();
            this.eventCount.set(0);
            this.factCount.set(0);
            this.lastCheckpointMs.set(System.currentTimeMillis());
            Verbose.LogTag logTag2 = Verbose.LogTag.DEFAULT;
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal("Checkpoint written successfully", Verbose.LogLevel.DEBUG, logTag2);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e3) {
            Verbose.LogTag logTag3 = Verbose.LogTag.DEFAULT;
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal("Failed to write checkpoint: " + e3.getMessage(),
                            Verbose.LogLevel.ERROR, logTag3);
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        }
    }
}
