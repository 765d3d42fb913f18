/*
 * A task scheduled at a nanoTime and kept in a DelayedTaskQueue heap. _heap holds the queue the
 * task belongs to, or the DISPOSED marker once the task is disposed. Scheduling and disposal both
 * lock the task before the queue, which keeps a single lock order. After disposal the task can
 * neither join a heap nor be scheduled again.
 */
package unnamed;

import kotlin.Unit;

public abstract class DelayedTask implements Runnable, Comparable, Disposable {
    private volatile Object _heap;
    public long nanoTime;
    /**
     * The task's position in the heap. It starts at -1 and is the index that dispose passes to
     * removeAt.
     */
    public int index;

    public DelayedTask(long nanoTime) {
        this.nanoTime = nanoTime;
        this.index = -1;
    }

    public final void setHeap(DelayedTaskQueue heap) {
        boolean notDisposed = true;
        // Once the task is disposed it may not be attached to a heap, and the failed requirement
        // is reported instead.
        if (this._heap == HeapMarkers.DISPOSED) {
            notDisposed = false;
        }

        if (notDisposed) {
            this._heap = heap;
        } else {
            SdkLogMessage.fail("Failed requirement.");
        }
    }

    // Returns 0 when queued, 1 when the event loop is completed, 2 when this task is already disposed.
    public final int scheduleLocked(long now, DelayedTaskQueue queue, EventLoopBase eventLoop) {
        synchronized (this) {
            if (this._heap == HeapMarkers.DISPOSED) {
                return 2;
            }

            synchronized (queue) {
                DelayedTask[] heap = queue.heap;
                DelayedTask first;
                if (heap != null) {
                    first = heap[0];
                } else {
                    first = null;
                }

                // Returns 1 without queuing once the event loop's completed flag, read with a
                // volatile read through Unsafe, equals 1.
                if (UnsafeAccess.UNSAFE.getIntVolatile(eventLoop, EventLoopBase.COMPLETED_OFFSET) != 1) {
                    if (first == null) {
                        queue.timeNow = now;
                    } else {
                        // Clamps the reference time. With queue.timeNow at 90, the earliest task
                        // at 100 and now at 120, now becomes 100 and timeNow advances to 100. If
                        // timeNow were 110, now would become 110 and timeNow would stay as it is.
                        long firstTime = first.nanoTime;
                        if (firstTime - now < 0L) {
                            now = firstTime;
                        }

                        long queueTime = queue.timeNow;
                        if (now - queueTime > 0L) {
                            queue.timeNow = now;
                        } else {
                            now = queueTime;
                        }
                    }

                    // A task due before the reference time is moved up to it, so in the example a
                    // task asking for 95 gets nanoTime 100.
                    if (this.nanoTime - now < 0L) {
                        this.nanoTime = now;
                    }

                    queue.addImpl(this);
                    return 0;
                }
            }

            return 1;
        }
    }

    public final int compareTo(Object other) {
        long thisTime = this.nanoTime;
        long otherTime = ((DelayedTask) other).nanoTime;
        // Compares by subtraction rather than directly, so nanoTime values keep their order across
        // long overflow. This matches the subtraction tests in scheduleLocked.
        return thisTime - otherTime > 0L ? 1 : (thisTime - otherTime < 0L ? -1 : 0);
    }

    @Override
    public final void dispose() {
        synchronized (this) {
            if (this._heap == HeapMarkers.DISPOSED) {
                return;
            }

            BinaryHeap queue;
            if (this._heap instanceof DelayedTaskQueue) {
                queue = (DelayedTaskQueue) this._heap;
            } else {
                queue = null;
            }

            if (queue != null) {
                synchronized (queue) {
                    // The heap type is checked again under the queue lock before the task is
                    // removed by index.
                    if (this._heap instanceof BinaryHeap) {
                        queue.removeAt(this.index);
                    }
                }
            }

            // Disposal is idempotent: a second call returns at the first check.
            this._heap = HeapMarkers.DISPOSED;
            Unit unit = Unit.INSTANCE;
        }
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Delayed[nanos=");
        builder.append(this.nanoTime);
        builder.append(']');
        return builder.toString();
    }
}
