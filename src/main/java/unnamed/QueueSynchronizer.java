/*
 * Implements the SharedUiUtils atomic hooks with five field updaters supplied by the caller, so no
 * reflection happens here. Two hooks do lazy writes to a waiter node's thread and next link. The
 * other three are compare-and-set operations on a SyncTarget's fields, each returning whether the
 * swap took place.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class QueueSynchronizer extends SharedUiUtils {
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater prevUpdater;
    public final AtomicReferenceFieldUpdater headUpdater;
    public final AtomicReferenceFieldUpdater stateUpdater;

    public QueueSynchronizer(AtomicReferenceFieldUpdater atomicReferenceFieldUpdater, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater2, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater3, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater4, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater5) {
        this.threadUpdater = atomicReferenceFieldUpdater;
        this.nextUpdater = atomicReferenceFieldUpdater2;
        this.prevUpdater = atomicReferenceFieldUpdater3;
        this.headUpdater = atomicReferenceFieldUpdater4;
        this.stateUpdater = atomicReferenceFieldUpdater5;
    }

    @Override // unnamed.SharedUiUtils
    public final void onThreadBound(WaiterNode tail, Thread thread) {
        // lazySet is an ordered store: earlier writes cannot move past it, but other threads are
        // not guaranteed to see it immediately. That makes it cheaper than a volatile set.
        this.threadUpdater.lazySet(tail, thread);
    }

    @Override // unnamed.SharedUiUtils
    public final void onPairChanged(WaiterNode next, WaiterNode tail) {
        this.nextUpdater.lazySet(next, tail);
    }

    @Override // unnamed.SharedUiUtils
    public final boolean isSameTarget(SyncTarget expect, WaiterNode update, WaiterNode outcome) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        // The arguments are compareAndSet(target, expected, new). A failed attempt is retried only
        // while the field still holds the expected value, which covers a failure where the field
        // did not really change. Once another value is present, the method returns false.
        do {
            atomicReferenceFieldUpdater = this.prevUpdater;
            if (atomicReferenceFieldUpdater.compareAndSet(expect, update, outcome)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(expect) == update);
        return false;
    }

    @Override // unnamed.SharedUiUtils
    public final boolean isSameKey(SyncTarget argsEntry, ListenerNode token, ListenerNode backOff) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        // Same retry rule as isSameTarget, applied to the field behind headUpdater.
        do {
            atomicReferenceFieldUpdater = this.headUpdater;
            if (atomicReferenceFieldUpdater.compareAndSet(argsEntry, token, backOff)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(argsEntry) == token);
        return false;
    }

    @Override // unnamed.SharedUiUtils
    public final boolean isSameValue(SyncTarget argsEntry, Object expect, Object update) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        // Same retry rule again, for the field behind stateUpdater.
        do {
            atomicReferenceFieldUpdater = this.stateUpdater;
            if (atomicReferenceFieldUpdater.compareAndSet(argsEntry, expect, update)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(argsEntry) == expect);
        return false;
    }
}
