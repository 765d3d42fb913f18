/*
 * Represents an ID3 table-of-contents frame with the CTOC identifier. It stores an element id,
 * ordered and top-level flags, the ids of child elements and nested frames. Equality compares all
 * five values, with the arrays compared element by element.
 */
package unnamed;

import java.util.Arrays;

public final class ChapterTocFrame extends Id3Frame {
    public final String elementId;
    public final boolean ordered;
    public final boolean topLevel;
    public final String[] childElementIds;
    public final Id3Frame[] subFrames;

    public ChapterTocFrame(String elementId, boolean ordered, boolean topLevel, String[] childElementIds, Id3Frame[] subFrames) {
        super("CTOC");
        this.elementId = elementId;
        this.ordered = ordered;
        this.topLevel = topLevel;
        this.childElementIds = childElementIds;
        this.subFrames = subFrames;
    }

    @Override
    public final boolean equals(Object object) {
        if (this != object) {
            if (object != null) {
                Class clazz0 = object.getClass();
                // Exact class match rather than instanceof, so a subclass instance never equals a
                // ChapterTocFrame.
                if (ChapterTocFrame.class == clazz0) {
                    ChapterTocFrame frame = (ChapterTocFrame) object;
                    // The arrays go through Arrays.equals, so two frames built from separate
                    // arrays with the same contents are equal.
                    if (this.ordered == frame.ordered && topLevel == frame.topLevel && elementId.equals(frame.elementId) && Arrays.equals(childElementIds, frame.childElementIds) && Arrays.equals(subFrames, frame.subFrames)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes only the two flags and elementId, so frames that differ only in their arrays
        // share a hash. Example: ordered=true and topLevel=false give (527+1)*31=16368, then
        // (16368+0)*31=507408, plus elementId.hashCode().
        int code = ((527 + (ordered ? 1 : 0)) * 31 + (topLevel ? 1 : 0)) * 31;
        return elementId.hashCode() + code;
    }

}
