/*
 * Holds a list of bubble blocks and a list of file blocks with value semantics, so equality, hash
 * and text form all come from the contents of both lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class TeammateFileBlocks {
    public final ArrayList bubbleBlocks;
    public final List fileBlocks;

    public TeammateFileBlocks(ArrayList bubbleBlocks, List fileBlocks) {
        this.bubbleBlocks = bubbleBlocks;
        this.fileBlocks = fileBlocks;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TeammateFileBlocks)) {
            return false;
        }
        TeammateFileBlocks otherFileBlocks = (TeammateFileBlocks) other;
        return bubbleBlocks.equals(otherFileBlocks.bubbleBlocks)
                && fileBlocks.equals(otherFileBlocks.fileBlocks);
    }

    @Override
    public int hashCode() {
        // Combines the two as the file hash plus 31 times the bubble hash, so hashes 5 and 2 give
        // 67; both lists must be non-null.
        return fileBlocks.hashCode() + (bubbleBlocks.hashCode() * 31);
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder("TeammateFileBlocks(bubbleBlocks=");
        s.append(bubbleBlocks);
        s.append(", fileBlocks=");
        s.append(fileBlocks);
        s.append(')');
        return s.toString();
    }
}
