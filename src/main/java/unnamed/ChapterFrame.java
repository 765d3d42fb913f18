/*
 * Represents an ID3 chapter frame tagged "CHAP": a chapter id, start and end times, start and end
 * offsets, and an array of nested frames. Two frames are equal when all of these values match. The
 * hash is built from every field except the nested frames.
 */
package unnamed;

import java.util.Arrays;

public final class ChapterFrame extends Id3Frame {
    public final String chapterId;
    public final int startTime;
    public final int endTime;
    public final long startOffset;
    public final long endOffset;
    public final Id3Frame[] subFrames;

    public ChapterFrame(String chapterId, int startTime, int endTime, long startOffset, long endOffset, Id3Frame[] subFrames) {
        super("CHAP");
        this.chapterId = chapterId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.subFrames = subFrames;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ChapterFrame other = (ChapterFrame) o;
        // Arrays.equals compares the nested frames element by element with each frame's own
        // equals. chapterId is dereferenced, so it must be non-null.
        return this.startTime == other.startTime && this.endTime == other.endTime && this.startOffset == other.startOffset && this.endOffset == other.endOffset && this.chapterId.equals(other.chapterId) && Arrays.equals(this.subFrames, other.subFrames);
    }

    @Override
    public final int hashCode() {
        // Starts from 17 * 31 = 527. The long offsets are cast to int, which keeps only their low
        // 32 bits. subFrames are left out, so frames that are equal still get equal hashes.
        int result = this.startTime + 527;
        int result2 = (result * 31 + this.endTime) * 31;
        return (((result2 + ((int) this.startOffset)) * 31 + ((int) this.endOffset)) * 31) + this.chapterId.hashCode();
    }
}
