/*
 * Iterates the byte records of one of two queue file types, chosen by the constructor that runs
 * and stored in kind. Each instance starts at the first element and walks forward, skipping a
 * 4-byte header at each element's position and reading its payload, while tracking its index and
 * file position. The queue's modification count is captured at creation and checked on every call,
 * so a change made outside this iterator fails fast. Only the head element may be removed, right
 * after next has returned it.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;

public final class TapeIterator implements Iterator {

    // 0 iterates a RingQueueFile, any other value a Sentry tape queue file
    public final int kind;

    /**
     * The queue being walked; kind decides which type it is cast to.
     */
    public final Object queue;

    /**
     * Number of elements returned so far, compared with the queue's element count to detect the
     * end.
     */
    public int nextIndex;

    /**
     * File position of the next element's header.
     */
    public long nextPosition;

    /**
     * Modification count seen at creation or after the last remove; a mismatch means the queue was
     * changed elsewhere.
     */
    public int expectedModCount;

    public TapeIterator(RingQueueFile queueFile) {
        this.kind = 0;
        this.queue = queueFile;
        this.nextIndex = 0;
        QueueElement first = queueFile.first;
        // Iteration begins at the header of the queue's first element, with no elements returned
        // yet.
        this.nextPosition = first.position;
        this.expectedModCount = queueFile.modCount;
    }

    public TapeIterator(io.sentry.cache.tape.h sentryQueue) {
        this.kind = 1;
        this.queue = sentryQueue;
        this.nextIndex = 0;
        this.nextPosition = sentryQueue.e.a;
        this.expectedModCount = sentryQueue.h;
    }

    @Override
    public boolean hasNext() {
        boolean hasMore;
        switch (this.kind) {
            case 0:
                RingQueueFile queueFile = (RingQueueFile) this.queue;
                // A closed queue fails with an illegal-state error instead of answering.
                if (!queueFile.closed) {
                    // The modification check runs before the end check, so a changed queue throws
                    // even when iteration has finished.
                    if (queueFile.modCount != this.expectedModCount) {
                        MultiCallback.throwConcurrentModification();
                    } else if (this.nextIndex != queueFile.elementCount) {
                        hasMore = true;
                        return hasMore;
                    }
                    return false;
                }
                SdkLogMessage.throwIllegalState("closed");
                return false;
            default:
                io.sentry.cache.tape.h sentryQueue = (io.sentry.cache.tape.h) this.queue;
                // Mirrors the branch above on the tape queue's own fields, with the checks and
                // errors in the same order.
                if (!sentryQueue.k) {
                    if (sentryQueue.h != this.expectedModCount) {
                        MultiCallback.throwConcurrentModification();
                    } else if (this.nextIndex != sentryQueue.d) {
                        hasMore = true;
                        return hasMore;
                    }
                    return false;
                }
                SdkLogMessage.throwIllegalState("closed");
                return false;
        }
    }

    @Override
    public Object next() {
        try {
            switch (this.kind) {
                case 0:
                    RingQueueFile queueFile = (RingQueueFile) this.queue;
                    if (!queueFile.closed) {
                        if (queueFile.modCount != this.expectedModCount) {
                            MultiCallback.throwConcurrentModification();
                            return null;
                        } else if (queueFile.elementCount != 0) {
                            int index = this.nextIndex;
                            // An index at or past the count means hasNext would answer false, so
                            // this also ends on the no-such-element path.
                            if (index < queueFile.elementCount) {
                                QueueElement element = queueFile.readElement(this.nextPosition);
                                // The payload starts 4 bytes after the element's header position,
                                // passed through wrapPosition to keep it within the ring.
                                long position = queueFile.wrapPosition(element.position + 4);
                                this.nextPosition = position;
                                byte[] data = new byte[element.length];
                                queueFile.ringRead(position, data, element.length, false);
                                // Moves past header and payload; for example, an element at 100
                                // with length 20 sets the next position to wrapPosition(124).
                                this.nextPosition = queueFile.wrapPosition((element.position + 4) + ((long) element.length));
                                // The index advances only after a full read, so a read that throws
                                // leaves the iterator where it was.
                                this.nextIndex++;
                                return data;
                            }
                            SdkLogMessage.throwNoSuchElement();
                            return null;
                        } else {
                            SdkLogMessage.throwNoSuchElement();
                            return null;
                        }
                    } else {
                        SdkLogMessage.throwIllegalState("closed");
                        return null;
                    }
                default:
                    io.sentry.cache.tape.h sentryQueue = (io.sentry.cache.tape.h) this.queue;
                    // The value returned on the failure paths below in place of a record.
                    byte[] fallback = io.sentry.cache.tape.h.l;
                    if (!sentryQueue.k) {
                        if (sentryQueue.h != this.expectedModCount) {
                            MultiCallback.throwConcurrentModification();
                            return null;
                        } else if (sentryQueue.d != 0) {
                            int index = this.nextIndex;
                            if (index < sentryQueue.d) {
                                try {
                                    io.sentry.cache.tape.g element = sentryQueue.F(this.nextPosition);
                                    byte[] data = new byte[element.b];
                                    long dataPosition = element.a + 4L;
                                    // When this call returns false, the index jumps to the element
                                    // count, which ends iteration, and the fallback array is
                                    // returned.
                                    if (sentryQueue.P(element.b, this.nextPosition = sentryQueue.f0(dataPosition), data)) {
                                        this.nextPosition = sentryQueue.f0(dataPosition + ((long) element.b));
                                        this.nextIndex++;
                                        return data;
                                    }
                                    this.nextIndex = sentryQueue.d;
                                } catch (IOException e) {
                                    // Checked IOException is passed on unchanged, and the outer
                                    // rethrow lets it leave next.
                                    throw e;
                                } catch (OutOfMemoryError outOfMemory) {
                                    sentryQueue.N();
                                    this.nextIndex = sentryQueue.d;
                                }
                                return fallback;
                            }
                            SdkLogMessage.throwNoSuchElement();
                            return null;
                        } else {
                            SdkLogMessage.throwNoSuchElement();
                            return null;
                        }
                    } else {
                        SdkLogMessage.throwIllegalState("closed");
                        return null;
                    }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void remove() {
        switch (this.kind) {
            case 0:
                RingQueueFile queueFile = (RingQueueFile) this.queue;
                if (queueFile.modCount != this.expectedModCount) {
                    MultiCallback.throwConcurrentModification();
                } else if (queueFile.elementCount != 0) {
                    int index = this.nextIndex;
                    // The iterator is still at the head only when exactly one element has been
                    // returned; any other index is rejected.
                    if (index == 1) {
                        queueFile.remove();
                        // The new modification count is adopted so this iterator stays valid, and
                        // the index drops back to 0 because the next element is now the head.
                        this.expectedModCount = queueFile.modCount;
                        this.nextIndex = index - 1;
                        return;
                    }
                    WebViewUnsupportedLogger.throwError("Removal is only permitted from the head.");
                } else {
                    SdkLogMessage.throwNoSuchElement();
                }
                return;
            default:
                io.sentry.cache.tape.h sentryQueue = (io.sentry.cache.tape.h) this.queue;
                if (sentryQueue.h != this.expectedModCount) {
                    MultiCallback.throwConcurrentModification();
                } else if (sentryQueue.d != 0) {
                    int index = this.nextIndex;
                    if (index == 1) {
                        // The tape queue follows the same head-only rule and removes one element
                        // through M.
                        sentryQueue.M(1);
                        this.expectedModCount = sentryQueue.h;
                        this.nextIndex = index - 1;
                        return;
                    }
                    WebViewUnsupportedLogger.throwError("Removal is only permitted from the head.");
                } else {
                    SdkLogMessage.throwNoSuchElement();
                }
        }
    }

    // Lets checked exceptions of the queue files pass through Iterator methods
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
