/*
 * Immutable value describing output to a file: a size limit, a duration limit in milliseconds and
 * the target file, with value equality over all three.
 */
package unnamed;

import java.io.File;

public final class FileOutputOptions {
    public final long fileSizeLimit;
    public final long durationLimitMillis;
    public final File file;

    public FileOutputOptions(long fileSizeLimit, long durationLimitMillis, File file) {
        this.fileSizeLimit = fileSizeLimit;
        this.durationLimitMillis = durationLimitMillis;
        this.file = file;
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof FileOutputOptions) {
            FileOutputOptions other = (FileOutputOptions) o;
            return this.fileSizeLimit == other.fileSizeLimit &&
                    this.durationLimitMillis == other.durationLimitMillis &&
                    this.file.equals(other.file);
        }
        return false;
    }

    public final int hashCode() {
        long j = this.fileSizeLimit;
        long j2 = this.durationLimitMillis;
        // Each long is folded to an int by xoring its high and low halves. The first fold is mixed
        // with 1000003, then xored with the second fold. The result is multiplied and finally
        // xored with the file's hash.
        return this.file.hashCode() ^ ((((int) (j ^ (j >>> 32))) ^ 1000003) * 1000003 ^ (int) ((j2 >>> 32) ^ j2)) * -721379959;
    }

    public final String toString() {
        // The text names FileOutputOptionsInternal and always prints location=null, as this class
        // holds no location.
        return "FileOutputOptionsInternal{fileSizeLimit=" + this.fileSizeLimit + ", durationLimitMillis=" + this.durationLimitMillis + ", location=null, file=" + this.file + "}";
    }
}
