/*
 * Persists each queued item as its own file under the configured storage directory and sends those
 * files back in batches through the configured sender. enqueue serializes an item to a file,
 * appends it to fileQueue, trims the queue to its count and byte limits, and may start a flush.
 * sendNextBatch reads the head files back, groups them and deletes whatever was sent or dropped.
 * fileQueue, pendingFiles, fileSizes and totalBytes are changed only while holding queueLock, and
 * the flushing flag keeps flush and enqueue from starting a second flush while one is marked as
 * running. handleFlushResult turns each attempt's outcome into an exponential backoff pause that
 * canProcess checks, while start and stop drive a periodic timer and a connectivity callback.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;
import kotlin.collections.ArrayDeque;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DiskEventQueue implements BatchSink {
    public final ConfigProvider environment;
    public final DiskQueueConfig queueConfig;
    public final ExecutorService executor;

    public final ArrayDeque fileQueue;
    public final Object queueLock;
    /**
     * Batch kept for retry after a network error, a retryable API error or a partial failure;
     * sendNextBatch takes it, resets it to empty, and reuses it only while every file in it is
     * still queued.
     */
    public List pendingFiles;
    /**
     * True when either byte limit is configured; only then are file sizes recorded in fileSizes
     * and totalBytes.
     */
    public final boolean sizeTracked;
    public final HashMap fileSizes;
    public final Object fileSizeLock;
    /**
     * Sum of the sizes in fileSizes, kept in step by trackFileSize and forgetFileSize while
     * queueLock is held.
     */
    public long totalBytes;
    public long lastBytes;

    public final ArrayDeque spareQueue;
    public final Object startStopLock;
    public volatile Timer flushTimer;
    public volatile TimerTask2 flushTask;

    public final QueueLimits limits;
    public volatile boolean cacheLoaded;
    public final AtomicBoolean flushing;

    /**
     * Number of failed flush attempts in a row, capped at 30; it sets the exponent of the delay in
     * updateBackoff.
     */
    public int consecutiveFailures;
    /**
     * Retry-after seconds reported with a partial failure; handleFlushResult reads it after a
     * retry result and then clears it.
     */
    public Integer retryAfterHint;
    public int retryCount;
    /**
     * While this lies in the future, canProcess refuses non-forced flushes; null means no pause.
     */
    public Date pausedUntil;
    /**
     * Supplies a fraction that updateBackoff maps to a jitter factor; values outside 0 inclusive
     * to 1 exclusive disable jitter.
     */
    public volatile Function0 jitter;
    public boolean dirCreated;
    /**
     * Registered with the connectivity monitor at most once per instance, by start.
     */
    private FlushQueueAction connectivityCallback;

    public DiskEventQueue(ConfigProvider environment, DiskQueueConfig queueConfig, ExecutorService executor) {
        this.environment = environment;
        this.queueConfig = queueConfig;
        this.executor = executor;
        this.fileQueue = new ArrayDeque();
        this.queueLock = new Object();
        this.pendingFiles = CollectionsKt.emptyList();
        this.sizeTracked = queueConfig.maxBatchBytes != null || queueConfig.maxTotalBytes != null;
        this.fileSizes = new HashMap();
        this.fileSizeLock = new Object();
        this.spareQueue = new ArrayDeque();
        this.startStopLock = new Object();
        // Batch size and flush threshold are read from the config once, here, and clamped to at
        // least 1, so a zero or negative value can't stall batching.
        int batchSize = ((Number) queueConfig.batchSize.invoke(environment)).intValue();
        if (batchSize < 1) {
            batchSize = 1;
        }
        int flushAt = ((Number) queueConfig.flushAt.invoke(environment)).intValue();
        if (flushAt < 1) {
            flushAt = 1;
        }
        QueueLimits queueLimits = new QueueLimits();
        queueLimits.batchSize = batchSize;
        queueLimits.flushAt = flushAt;
        this.limits = queueLimits;
        this.jitter = new RandomFraction();
        this.flushing = new AtomicBoolean(false);
    }

    /**
     * Returns the queue length only once it has reached the flush threshold, otherwise null; with
     * flushAt 5, a size of 3 gives null and a size of 7 gives 7.
     */
    @Override
    public final Integer pendingCount() {
        int size = getQueueSize();
        if (size <= 0 || size < this.limits.flushAt) {
            return null;
        }
        return Integer.valueOf(size);
    }

    /**
     * Items the config marks as blocking are handed to the executor and waited for, so the caller
     * returns only after that task ends, and any failure of the task or the wait is dropped; other
     * items are submitted without waiting.
     */
    @Override
    public final void add(Object item) {
        boolean blocking = ((Boolean) this.queueConfig.blockingAdd.invoke(item)).booleanValue();
        ExecutorService executorService = this.executor;
        if (blocking) {
            try {
                executorService.submit(new CallbackRunnable(this, item, 0)).get();
                return;
            } catch (Throwable th) {
                return;
            }
        }
        QueueFiles.executeQuietly(new CallbackRunnable(this, item, 1), executorService);
    }

    /**
     * Sends one batch and returns true when some files were kept for retry after a partial
     * failure, which also skips the remaining groups; returns false once every group was sent or
     * dropped. Network errors, retryable API errors and other failures propagate after updating
     * pendingFiles or deleting the group's files.
     */
    public final boolean sendNextBatch() {
        List files;
        synchronized (this.queueLock) {
            files = this.pendingFiles;
            this.pendingFiles = CollectionsKt.emptyList();
            // A batch kept for retry is reused only while all of its files are still queued
            if (files.isEmpty() || !this.fileQueue.containsAll(files)) {
                Long maxBytes = this.queueConfig.maxBatchBytes;
                // A fresh batch takes files from the head of the queue: by byte budget when
                // maxBatchBytes is set, otherwise the first batchSize files.
                files = maxBytes != null ? selectByBytes(maxBytes.longValue()) : CollectionsKt.take(this.fileQueue, this.limits.batchSize);
            }
        }
        // Files are read outside the lock; each file that fails to open, deserialize or close, or
        // that deserializes to null, is removed from the queue and deleted, so the batch may
        // shrink.
        ArrayList sortedBatch = new ArrayList();
        for (Object item : files) {
            File file = (File) item;
            try {
                FileInputStream fis = new FileInputStream(file);
                try {
                    Object obj = this.queueConfig.deserializer.invoke(fis);
                    if (obj != null) {
                        sortedBatch.add(new Pair(file, obj));
                    } else {
                        discardFailedFile(file, null);
                    }
                } catch (Throwable th2) {
                    // The exception is rethrown after closing the stream with it attached, and the
                    // outer catch then discards the file.
                    try {
                        throw th2;
                    } catch (Throwable th3) {
                        CloseableKt.closeFinally(fis, th2);
                        throw th3;
                    }
                }
                fis.close();
            } catch (Throwable th4) {
                discardFailedFile(file, th4);
            }
        }
        // With items A, B and C, where A and B may group but A and C may not, the loop sends A and
        // B together, then C alone.
        int i = 0;
        while (i < sortedBatch.size()) {
            // Consecutive items stay in one group while the config allows sending them together
            int j = i + 1;
            while (j < sortedBatch.size()) {
                Function2 canGroup = this.queueConfig.canGroup;
                // Each later item is compared with the group's first item, not with its neighbour.
                // Without canGroup, the whole batch forms one group.
                if (canGroup != null && !((Boolean) canGroup.invoke(((Pair) sortedBatch.get(i)).getSecond(), ((Pair) sortedBatch.get(j)).getSecond())).booleanValue()) {
                    break;
                }
                j++;
            }
            List group = sortedBatch.subList(i, j);
            List groupFiles = new ArrayList(group.size());
            Iterator it = group.iterator();
            while (it.hasNext()) {
                groupFiles.add((File) ((Pair) it.next()).getFirst());
            }
            List groupItems = new ArrayList(group.size());
            Iterator it2 = group.iterator();
            while (it2.hasNext()) {
                groupItems.add(((Pair) it2.next()).getSecond());
            }
            // Stays empty unless the sender reports failed keys; only these files escape the
            // deletion after the group.
            List stillFailed = CollectionsKt.emptyList();
            try {
                if (!groupItems.isEmpty()) {
                    this.environment.logger.log("Flushing " + groupItems.size() + ' ' + this.queueConfig.itemLabel + '.');
                    BatchResult batchResult = (BatchResult) this.queueConfig.sender.invoke(groupItems);
                    Function1 keyOf = this.queueConfig.keyOf;
                    // A partial failure needs both failed keys and a keyOf function; without
                    // keyOf, failed keys are ignored and the whole group counts as sent.
                    if (!((Collection) batchResult.failedKeys).isEmpty() && keyOf != null) {
                        ArrayList deduplicated = new ArrayList();
                        for (Object pair : group) {
                            String str = (String) keyOf.invoke(((Pair) pair).getSecond());
                            if (str != null && batchResult.failedKeys.contains(str)) {
                                deduplicated.add(pair);
                            }
                        }
                        // Only the first file per failed key is kept for retry and the rest are
                        // deleted with the sent files; for keys k1, k1, k2 with k1 failed, the
                        // first k1 file is kept and the other two are deleted.
                        List uniquePairs = new ArrayList();
                        HashSet seenKeys = new HashSet();
                        for (Object pair2 : deduplicated) {
                            if (seenKeys.add((String) keyOf.invoke(((Pair) pair2).getSecond()))) {
                                uniquePairs.add(pair2);
                            }
                        }
                        List stillFailedFiles = new ArrayList(uniquePairs.size());
                        Iterator it3 = uniquePairs.iterator();
                        while (it3.hasNext()) {
                            stillFailedFiles.add((File) ((Pair) it3.next()).getFirst());
                        }
                        stillFailed = stillFailedFiles;
                        if (!stillFailed.isEmpty()) {
                            this.retryAfterHint = batchResult.retryAfter;
                            setPendingFiles(stillFailed);
                        }
                    }
                    if (stillFailed.isEmpty()) {
                        this.environment.logger.log("Flushed " + groupItems.size() + ' ' + this.queueConfig.itemLabel + " successfully.");
                    } else {
                        this.environment.logger.log("Flushed " + (groupItems.size() - stillFailed.size()) + " of " + groupItems.size() + ' ' + this.queueConfig.itemLabel + ", keeping " + stillFailed.size() + " for retry.");
                    }
                }
            } catch (Throwable failure) {
                // An API error asks shouldDropBatch whether to give up on the group. Dropping
                // falls through to the deletion below and moves on to the next group; otherwise
                // the group is kept for retry only when isRetryable accepts the status code, and
                // the error is rethrown either way.
                if (failure instanceof BrimeLioApiError) {
                    BrimeLioApiError apiError = (BrimeLioApiError) failure;
                    boolean drop;
                    try {
                        drop = QueueFiles.shouldDropBatch(apiError, this.limits, groupItems.size(), this.environment.logger, this.queueConfig.isRetryable, this.queueConfig.itemLabel);
                    } catch (Throwable checkFailure) {
                        List failedBatch = CollectionsKt.minus(groupFiles, (Iterable) CollectionsKt.toSet(stillFailed));
                        removeFiles(failedBatch);
                        Iterator it5 = failedBatch.iterator();
                        while (it5.hasNext()) {
                            QueueFiles.deleteQuietly(this.environment, (File) it5.next());
                        }
                        throw checkFailure;
                    }
                    if (!drop) {
                        boolean retryable = ((Boolean) this.queueConfig.isRetryable.invoke(apiError.statusCode)).booleanValue();
                        if (retryable) {
                            setPendingFiles(groupFiles);
                        }
                        throw failure;
                    }
                } else if (failure instanceof IOException) {
                    setPendingFiles(groupFiles);
                    this.environment.logger.log("Flushing failed because of a network error, let's try again soon.");
                    throw failure;
                } else {
                    List stillFailedFiles3 = CollectionsKt.minus(groupFiles, (Iterable) CollectionsKt.toSet(stillFailed));
                    removeFiles(stillFailedFiles3);
                    Iterator it6 = stillFailedFiles3.iterator();
                    while (it6.hasNext()) {
                        QueueFiles.deleteQuietly(this.environment, (File) it6.next());
                    }
                    throw failure;
                }
            }
            // Everything except the files kept for retry is removed from the queue and disk
            List sentFiles = CollectionsKt.minus(groupFiles, (Iterable) CollectionsKt.toSet(stillFailed));
            removeFiles(sentFiles);
            Iterator it4 = sentFiles.iterator();
            while (it4.hasNext()) {
                QueueFiles.deleteQuietly(this.environment, (File) it4.next());
            }
            // After a partial failure the later groups wait for the next attempt, which starts
            // from the retry batch.
            if (!stillFailed.isEmpty()) {
                return true;
            }
            i = j;
        }
        return false;
    }

    /**
     * Walks the queue from its head and stops at batchSize files or at the first file that would
     * push the total past maxBytes; the first file is always taken, even when it is larger than
     * the limit. With maxBytes 100 and sizes 60, 50, 10, only the first file is chosen, because
     * the scan stops instead of skipping ahead to the 10-byte file. Sizes come from the files on
     * disk, and the caller holds queueLock.
     */
    public final List selectByBytes(long maxBytes) {
        ArrayList batch = new ArrayList();
        long bytesUsed = 0;
        for (Object item : this.fileQueue) {
            File file = (File) item;
            if (batch.size() >= this.limits.batchSize) {
                break;
            }
            long size = file.length();
            if (batch.isEmpty() || bytesUsed + size <= maxBytes) {
                batch.add(file);
                bytesUsed += size;
            } else {
                break;
            }
        }
        return batch;
    }

    /**
     * Does nothing when backOff is false. Otherwise the base delay is 2 to the power of failures
     * minus one seconds, capped at 30, times a jitter factor from 0.75 up to 1.25; a server hint
     * of up to 30 seconds can only lengthen it. With 3 failures, a roll of 0.5 and no hint, 4 s
     * times 1.0 gives a pause of 4000 ms; a hint of 10 makes it 10000 ms.
     */
    public final void updateBackoff(boolean backOff, Integer retryAfterSeconds) {
        if (backOff) {
            // Exponential backoff with jitter, capped at 30 seconds; a server hint may extend it
            double unjitterized = Math.min(1.0 * Math.pow(2.0d, this.consecutiveFailures - 1), 30.0d);
            double roll = ((Number) this.jitter.invoke()).doubleValue();
            if (roll < 0.0d || roll >= 1.0d) {
                roll = 1.0d;
            } else {
                roll = (roll * 0.5d) + 0.75d;
            }
            double safeBackoff = Math.min(unjitterized * roll, 30.0d);
            long backoffMs = MathKt.roundToLong(safeBackoff * 1000);
            long hintMs = RangesKt.coerceIn(retryAfterSeconds != null ? retryAfterSeconds.intValue() : 0, 0, 30) * 1000L;
            long waitMs = Math.max(backoffMs, hintMs);
            // Whole seconds go through the date provider and the leftover milliseconds are added,
            // so 4375 ms becomes 4 s from now plus 375 ms.
            long millis = this.environment.dateProvider.secondsFromNow((int) (waitMs / 1000)).getTime() + (waitMs % 1000);
            this.pausedUntil = new Date(millis);
        }
    }

    /**
     * Returns false and logs while a backoff pause is still running.
     */
    public final boolean canProcess() {
        Date date = this.pausedUntil;
        if (date != null) {
            boolean paused = date.after(this.environment.dateProvider.now());
            if (paused) {
                this.environment.logger.log("Queue is paused until " + this.pausedUntil);
                return false;
            }
        }
        return true;
    }

    /**
     * Callers hold queueLock; does nothing unless a byte limit is configured.
     */
    public final void trackFileSize(File file, long length) {
        if (!this.sizeTracked) {
            return;
        }
        this.fileSizes.put(file, length);
        this.totalBytes += length;
    }

    /**
     * Used when a queued file can't be read back; th is null when the deserializer returned null,
     * and the log then shows null as the reason.
     */
    public final void discardFailedFile(File file, Throwable th) {
        removeFiles(CollectionsKt.listOf(file));
        QueueFiles.deleteQuietly(this.environment, file);
        this.environment.logger.log("File: " + file.getName() + " failed to parse: " + th + ".");
    }

    /**
     * The flag is claimed before submitting, so a second call while it is set only logs;
     * handleFlushResult clears it when an attempt ends.
     */
    @Override
    public final void flush() {
        if (this.flushing.getAndSet(true)) {
            this.environment.logger.log("Queue is flushing.");
        } else {
            QueueFiles.executeQuietly(new FlushRunnable(this, 0), this.executor);
        }
    }

    /**
     * Loads files left on disk once; a load failure is logged and still marks the cache as loaded,
     * so loading isn't attempted again.
     */
    public final void ensureCacheLoaded() {
        if (this.cacheLoaded) {
            return;
        }
        try {
            loadFromDisk();
        } catch (Throwable th) {
            try {
                this.environment.logger.log("Failed to load cached " + this.queueConfig.itemLabel + ": " + th + ".");
            } finally {
                this.cacheLoaded = true;
            }
            return;
        }
        this.cacheLoaded = true;
    }

    /**
     * Runs one flush attempt and always clears the flushing flag afterwards. Success resets the
     * failure count and the pause. A retry result or an exception raises the count (capped at 30)
     * and sets a new pause. An exception uses the hint carried by a BrimeLioApiError.
     */
    public final void handleFlushResult(Function0 function0) {
        AtomicBoolean atomicBoolean = this.flushing;
        boolean needsRetry = false;
        Integer hintToUse;
        try {
            needsRetry = ((Boolean) function0.invoke()).booleanValue();
            if (needsRetry) {
                this.consecutiveFailures = Math.min(this.consecutiveFailures + 1, 30);
                hintToUse = this.retryAfterHint;
            } else {
                this.consecutiveFailures = 0;
                this.pausedUntil = null;
                hintToUse = null;
            }
        } catch (Throwable th) {
            try {
                this.environment.logger.log("Flushing failed: " + th + ".");
                this.consecutiveFailures = Math.min(this.consecutiveFailures + 1, 30);
            } catch (Throwable th2) {
                // Reached only when logging the failure throws: needsRetry is still false here, so
                // no new pause is set, and that logging failure propagates after the flag is
                // cleared.
                this.retryAfterHint = null;
                updateBackoff(needsRetry, null);
                atomicBoolean.set(false);
                throw th2;
            }
            // The error's errorCode serves as the retry-after hint in seconds for the backoff.
            Integer errorHint = th instanceof BrimeLioApiError ? ((BrimeLioApiError) th).errorCode : null;
            this.retryAfterHint = null;
            updateBackoff(true, errorHint);
            atomicBoolean.set(false);
            return;
        }
        // The hint is cleared after use so it can't lengthen a later pause.
        this.retryAfterHint = null;
        updateBackoff(needsRetry, hintToUse);
        atomicBoolean.set(false);
    }

    /**
     * Writes the item to a new file, trims the queue to its limits and, once the threshold is
     * reached, runs handleFlushResult directly; force skips the pause check and discards any retry
     * batch.
     */
    public final void enqueue(Object item, boolean force) {
        // Cached files are loaded first, so files from earlier runs sit ahead of the one about to
        // be created.
        ensureCacheLoaded();
        // Without a storage path no file is written, but the limits and the flush check still run.
        String cacheDir = this.queueConfig.storagePath;
        if (cacheDir != null) {
            File dir = new File(cacheDir, this.environment.folderName);
            // mkdirs runs only on the first enqueue of this instance.
            if (!this.dirCreated) {
                dir.mkdirs();
                this.dirCreated = true;
            }
            // A random UUID name keeps files apart, and the file joins the queue before it is
            // written so it holds its place in arrival order.
            File file = new File(dir, UUID.randomUUID() + ".event");
            synchronized (this.queueLock) {
                this.fileQueue.addLast(file);
            }
            try {
                FileOutputStream fOut = new FileOutputStream(file);
                try {
                    this.queueConfig.serializer.invoke(item, fOut);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } catch (Throwable th2) {
                        CloseableKt.closeFinally(fOut, th);
                        throw th2;
                    }
                }
                fOut.close();
                // The size is read after close so it matches what is on disk.
                if (this.sizeTracked) {
                    long length = file.length();
                    synchronized (this.queueLock) {
                        trackFileSize(file, length);
                    }
                }
            } catch (Throwable failure) {
                this.environment.logger.log((String) this.queueConfig.describeItem.invoke(item) + ": " + file.getName() + " failed to parse: " + failure + ".");
                synchronized (this.queueLock) {
                    this.fileQueue.remove(file);
                }
                QueueFiles.deleteQuietly(this.environment, file);
                return;
            }
        }
        enforceLimits();
        if (shouldFlush(this.limits.flushAt)) {
            AtomicBoolean flushing2 = this.flushing;
            if (force || canProcess()) {
                if (flushing2.getAndSet(true)) {
                    this.environment.logger.log("Queue is flushing.");
                    return;
                }
                // A forced flush drops the retry batch, so sendNextBatch picks a fresh one from
                // the head of the queue.
                if (force) {
                    setPendingFiles(CollectionsKt.emptyList());
                }
                NetworkConnectivity networkConnectivity = this.environment.networkStatus;
                // With no connectivity monitor the queue is treated as online; when offline, the
                // claimed flag is released so a later call can flush.
                if (networkConnectivity == null || networkConnectivity.isConnected()) {
                    handleFlushResult(new FlushQueueAction(this, 1));
                    return;
                }
                this.environment.logger.log("Network isn't connected.");
                flushing2.set(false);
                return;
            }
            this.environment.logger.log("Cannot flush the Queue.");
        }
    }

    public final int getQueueSize() {
        int size;
        synchronized (this.queueLock) {
            size = this.fileQueue.size();
        }
        return size;
    }

    /**
     * Flushes when the count reaches the threshold or, with maxBatchBytes set, when tracked bytes
     * reach it.
     */
    public final boolean shouldFlush(int threshold) {
        // With flushAt 10 and maxBatchBytes 5000, 4 files totalling 6000 tracked bytes trigger a
        // flush.
        if (this.fileQueue.size() >= threshold) {
            return true;
        }
        Long maxBytes = this.queueConfig.maxBatchBytes;
        if (maxBytes == null) {
            return false;
        }
        long maxBytes2 = maxBytes.longValue();
        synchronized (this.queueLock) {
            if (this.totalBytes >= maxBytes2) {
                return true;
            }
            return false;
        }
    }

    public final void setPendingFiles(List list) {
        synchronized (this.queueLock) {
            this.pendingFiles = list;
        }
    }

    /**
     * Disk files go in front of entries already queued in memory, keeping earlier files first, and
     * their sizes are tracked under the same lock.
     */
    public final void loadFromDisk() {
        List files = listCachedFiles();
        if (files.isEmpty()) {
            return;
        }
        synchronized (this.queueLock) {
            List currentEntries = CollectionsKt.toMutableList((java.util.Collection) this.fileQueue);
            this.fileQueue.clear();
            this.fileQueue.addAll(files);
            this.fileQueue.addAll(currentEntries);
            Iterator<File> it = files.iterator();
            while (it.hasNext()) {
                File f = it.next();
                trackFileSize(f, f.length());
            }
        }
        this.environment.logger.log("Loaded " + files.size() + " cached " + this.queueConfig.itemLabel + " from disk.");
    }

    /**
     * Lists the storage directory, sorts it with QueueFiles.byAge, and deletes files from the
     * front of that order until both the count and the byte limit are met, returning the rest.
     * With maxQueueSize 100 and 120 files, the first 20 are deleted.
     */
    public final List listCachedFiles() {
        String cacheDir = this.queueConfig.storagePath;
        File dir = cacheDir != null ? new File(cacheDir, this.environment.folderName) : null;
        if (dir != null && QueueFiles.directoryExists(this.environment, dir)) {
            File[] listed = dir.listFiles();
            int dropCount = 0;
            List cachedFiles = ArraysKt.toMutableList(listed == null ? new File[0] : listed);
            if (!cachedFiles.isEmpty()) {
                if (cachedFiles.size() > 1) {
                    CollectionsKt.sortWith(cachedFiles, QueueFiles.byAge);
                }
                int maxItems = ((Number) this.queueConfig.maxQueueSize.invoke(this.environment)).intValue();
                if (maxItems < 1) {
                    maxItems = 1;
                }
                int excess = cachedFiles.size() - maxItems;
                if (excess >= 0) {
                    dropCount = excess;
                }
                Long maxBytes = this.queueConfig.maxTotalBytes;
                // With maxTotalBytes 1000 and kept sizes 400, 400, 400, the total of 1200 drops
                // the first file and stops at 800.
                if (maxBytes != null) {
                    // Drop the oldest files until the kept ones fit into the byte limit, keeping at least one
                    long totalSize = 0L;
                    Iterator it = CollectionsKt.drop(cachedFiles, dropCount).iterator();
                    while (it.hasNext()) {
                        totalSize += ((File) it.next()).length();
                    }
                    while (totalSize > maxBytes && dropCount < cachedFiles.size() - 1) {
                        totalSize -= ((File) cachedFiles.get(dropCount)).length();
                        dropCount++;
                    }
                }
                if (dropCount > 0) {
                    for (Object dropped : CollectionsKt.take(cachedFiles, dropCount)) {
                        QueueFiles.deleteQuietly(this.environment, (File) dropped);
                    }
                    this.environment.logger.log("Dropped " + dropCount + " oldest cached " + this.queueConfig.itemLabel + " to enforce queue capacity.");
                }
                return CollectionsKt.drop(cachedFiles, dropCount);
            }
        }
        return CollectionsKt.emptyList();
    }

    /**
     * Runs under queueLock; files not in the queue are ignored by removeAll, and untracked ones
     * subtract nothing from totalBytes.
     */
    public final void removeFiles(List list) {
        synchronized (this.queueLock) {
            this.fileQueue.removeAll(list);
            Iterator<File> it = list.iterator();
            while (it.hasNext()) {
                forgetFileSize(it.next());
            }
        }
    }

    /**
     * The count limit drops at most one file per call, so with maxItems 50 and 53 queued files
     * only the head file goes. The byte limit then drops files from the head until totalBytes is
     * within maxTotalBytes, always keeping at least one.
     */
    public final void enforceLimits() {
        int queueSize = this.fileQueue.size();
        int maxItems = ((Number) this.queueConfig.maxQueueSize.invoke(this.environment)).intValue();
        if (queueSize > (maxItems < 1 ? 1 : maxItems)) {
            try {
                File oldest;
                synchronized (this.queueLock) {
                    oldest = (File) this.fileQueue.removeFirst();
                    forgetFileSize(oldest);
                }
                QueueFiles.deleteQuietly(this.environment, oldest);
                String name = oldest.getName();
                this.environment.logger.log("Queue is full, the oldest " + this.queueConfig.itemLabel + ' ' + name + " is dropped.");
            } catch (NoSuchElementException e) {
            }
        }
        Long maxBytes2 = this.queueConfig.maxTotalBytes;
        if (maxBytes2 != null) {
            long maxBytes3 = maxBytes2.longValue();
            List dropped = new ArrayList();
            synchronized (this.queueLock) {
                while (this.totalBytes > maxBytes3 && this.fileQueue.size() > 1) {
                    File file = (File) this.fileQueue.removeFirst();
                    forgetFileSize(file);
                    dropped.add(file);
                }
            }
            if (!dropped.isEmpty()) {
                for (Object file3 : dropped) {
                    QueueFiles.deleteQuietly(this.environment, (File) file3);
                }
                this.environment.logger.log("Queue is over " + maxBytes3 + " bytes, the oldest " + dropped.size() + ' ' + this.queueConfig.itemLabel + " are dropped.");
            }
        }
    }

    /**
     * Callers hold queueLock; a file without a recorded size subtracts nothing.
     */
    public final void forgetFileSize(File file) {
        long sizeSum;
        Long localSize;
        HashMap dictAccess;
        sizeSum = this.totalBytes;
        dictAccess = this.fileSizes;
        localSize = (Long) dictAccess.remove(file);
        this.totalBytes = sizeSum - (localSize != null ? localSize.longValue() : 0L);
    }

    /**
     * The earlier task and timer are cancelled first, so calling start again leaves one schedule;
     * the new daemon timer first fires after one interval and then repeats at that interval.
     */
    @Override
    public final void start() {
        synchronized (this.startStopLock) {
            TimerTask2 previous = this.flushTask;
            if (previous != null) {
                previous.cancel();
            }
            Timer t = this.flushTimer;
            if (t != null) {
                t.cancel();
            }
            Timer timer = new Timer(true);
            // Seconds are multiplied as int before widening, so an interval of 30 gives 30000 ms.
            long delay = ((Number) this.queueConfig.flushIntervalSeconds.invoke(this.environment)).intValue() * 1000;
            long period = ((Number) this.queueConfig.flushIntervalSeconds.invoke(this.environment)).intValue() * 1000;
            TimerTask2 newTask = new TimerTask2(1, this);
            timer.schedule(newTask, delay, period);
            this.flushTask = newTask;
            this.flushTimer = timer;
        }
        NetworkConnectivity connectivity = this.environment.networkStatus;
        if (connectivity != null) {
            synchronized (connectivity.lock) {
                // The callback is added only once per instance, and stop doesn't remove it, so
                // restarting doesn't register it twice.
                if (this.connectivityCallback == null) {
                    this.connectivityCallback = new FlushQueueAction(this, 0);
                    connectivity.callbacks.add(this.connectivityCallback);
                }
            }
            connectivity.startMonitoring();
        }
    }

    /**
     * Cancels the schedule and stops monitoring but leaves the fields and the connectivity
     * callback in place; start replaces the task and timer.
     */
    @Override
    public final void stop() {
        synchronized (this.startStopLock) {
            TimerTask2 task = this.flushTask;
            if (task != null) {
                task.cancel();
            }
            Timer t = this.flushTimer;
            if (t != null) {
                t.cancel();
            }
        }
        NetworkConnectivity connectivity = this.environment.networkStatus;
        if (connectivity != null) {
            connectivity.stopMonitoring();
        }
    }

}
