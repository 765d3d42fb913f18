/*
 * A Runnable that performs one of three actions on a ReplayBufferController, chosen by kind. Kind
 * 0 notifies the bridge that a replay is ready when the buffer is non-empty, no restart is in
 * progress and the bridge is enabled. Kind 1 clears the buffer and the pending segment, logs the
 * clear, and decrements the pending-task counter in every case. Any other kind only clears the
 * buffer.
 */
package unnamed;

import kotlin.Unit;

public final class ReplayTask implements Runnable {
    public final int kind;
    public final ReplayBufferController owner;

    public ReplayTask(ReplayBufferController owner, int mode) {
        this.kind = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ReplayBufferController replayController = owner;
                ActiveCounter cachedEventCount = replayController.buffer;
                int cachedEventCountV = cachedEventCount.size();
                // If the buffer is empty or the listener holder is missing, the task ends without
                // notifying anyone.
                if (cachedEventCountV > 0) {
                    ReplayListenerHolder paybackManager = owner.listenerHolder;
                    if (paybackManager == null) {
                        return;
                    }
                    ReplayBridge catalogLinkBuilder = (ReplayBridge) paybackManager.target;
                    Object lock = catalogLinkBuilder.stateLock;
                    boolean isRestarting;
                    // restarting is read under stateLock, while enabled is read afterward without
                    // holding it.
                    synchronized (lock) {
                        isRestarting = catalogLinkBuilder.restarting;
                    }
                    if (!isRestarting && catalogLinkBuilder.enabled) {
                        catalogLinkBuilder.onReplayReady(replayController);
                    }
                }
                return;
            }
            case 1: {
                try {
                    ReplayBufferController replayController = owner;
                    ActiveCounter buffer = replayController.buffer;
                    synchronized (buffer.lock) {
                        buffer.clear();
                        Unit unit = Unit.INSTANCE;
                    }
                    // The buffer and the pending segment are cleared under two separate locks, one
                    // after the other, so the pair is not cleared as a single step.
                    Object mutex2 = replayController.lock;
                    synchronized (mutex2) {
                        replayController.pendingSegment = null;
                    }
                    replayController.options.logger.log("Replay buffer cleared");
                } finally {
                    ReplayBufferController countHolder = owner;
                    // The decrement sits in finally, so the counter drops even if clearing or
                    // logging throws.
                    countHolder.pendingTasks.decrementAndGet();
                }
                return;
            }
            default: {
                ActiveCounter buffer = owner.buffer;
                synchronized (buffer.lock) {
                    buffer.clear();
                    Unit unit = Unit.INSTANCE;
                }
                return;
            }
        }
    }
}
