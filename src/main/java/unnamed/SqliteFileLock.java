/*
 * Serializes access by name at two levels: an in-process ReentrantLock shared by every instance
 * created with the same name, and an optional OS file lock on a file named after the lock inside
 * lockDirectory. lock() takes the in-process lock first and then, if asked, blocks on the file
 * lock. unlock() closes the channel, which releases the file lock, before releasing the in-process
 * lock. Because the in-process lock is a ReentrantLock, unlock must run on the thread that called
 * lock.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class SqliteFileLock {
    /**
     * Maps lock names to shared in-process locks. Entries are added on first use and never
     * removed.
     */
    public static final HashMap<String, Lock> threadLocks;

    public final Lock threadLock;
    public final boolean exclusive;
    public final File lockFile;
    public FileChannel fileChannel;

    public SqliteFileLock(final String lockName, final File lockDirectory, final boolean exclusive) {
        this.exclusive = exclusive;
        this.lockFile = ((lockDirectory != null) ? new File(lockDirectory, lockName.concat("")) : null);
        final HashMap<String, Lock> threadLocks = SqliteFileLock.threadLocks;

        // Synchronizing on the map makes two instances with the same name, built at the same
        // moment, get the same lock object.
        synchronized (threadLocks) {
            Object value;
            if ((value = SqliteFileLock.threadLocks.get(lockName)) == null) {
                value = new ReentrantLock();
                SqliteFileLock.threadLocks.put(lockName, (Lock) value);
            }
            this.threadLock = (Lock) value;
        }
    }

    public final void lock(final boolean withFileLock) {
        this.threadLock.lock();
        if (withFileLock) {
            final File lockFile = this.lockFile;
            try {
                // A missing directory is raised as an IOException, so it takes the same path as
                // other file errors: a warning is logged and only the in-process lock is held.
                if (lockFile == null) {
                    throw new IOException("No lock directory was provided.");
                }

                final File parentFile = lockFile.getParentFile();
                if (parentFile != null) {
                    // Creates any missing parent directories before the lock file is opened.
                    parentFile.mkdirs();
                }

                final FileOutputStream fileOutputStream = new FileOutputStream(lockFile);
                (this.fileChannel = fileOutputStream.getChannel()).lock();
            } catch (IOException e) {
                // With no channel stored, unlock skips the close and only releases the in-process
                // lock.
                this.fileChannel = null;
                Log.w("SupportSQLiteLock", "Unable to grab file lock.", (Throwable) e);
            }
        }
    }

    public final void unlock() {
        // Errors while closing are ignored, so the in-process lock below is still released.
        try {
            final FileChannel fileChannel = this.fileChannel;
            if (fileChannel != null) {
                fileChannel.close();
            }
        } catch (IOException ex) {
        }
        this.threadLock.unlock();
    }

    static {
        threadLocks = new HashMap<String, Lock>();
    }
}
