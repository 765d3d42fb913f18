/*
 * Value recording whether an overlay was drawn, an int method code, an optional failure reason and
 * an optional view-tree root. Equality compares all four fields, the nullable ones through
 * StringUtils.areEqual, and hashCode folds them in with a 31 multiplier.
 */
package unnamed;

public final class OverlayRenderResult {
    public final boolean drawn;
    public final int method;
    public final String failureReason;
    public final ViewGroupNode frameAlignedOcclusionRoot;

    public OverlayRenderResult(boolean drawn, int method, String failureReason, ViewGroupNode rootNode) {
        this.drawn = drawn;
        this.method = method;
        this.failureReason = failureReason;
        this.frameAlignedOcclusionRoot = rootNode;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof OverlayRenderResult) {
                OverlayRenderResult other = (OverlayRenderResult) obj;
                if (this.drawn == other.drawn && this.method == other.method && StringUtils.areEqual(this.failureReason, other.failureReason) && StringUtils.areEqual(this.frameAlignedOcclusionRoot, other.frameAlignedOcclusionRoot)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int hashCode = Boolean.hashCode(this.drawn) * 31;
        int i = this.method;
        // Method 0 contributes nothing; any other code goes through Exceptions.ordinalOf before
        // being added.
        int methodHash = ((i == 0 ? 0 : Exceptions.ordinalOf(i)) + hashCode) * 31;
        String str = this.failureReason;
        // HashCombiner.add receives 0 and the running hash so far; the root's hash, or 0 for a
        // null root, is added to its result.
        int combined = HashCombiner.add(
                0, (methodHash + (str == null ? 0 : str.hashCode())) * 31);
        ViewGroupNode rootNode = this.frameAlignedOcclusionRoot;
        return combined + (rootNode != null ? rootNode.hashCode() : 0);
    }

    public final String toString() {
        String str;
        StringBuilder sb = new StringBuilder("OverlayRenderResult(drawn=");
        sb.append(this.drawn);
        sb.append(", method=");
        int i = this.method;
        // Code 1 prints WINDOW_SURFACE, code 2 prints VIEW_DRAW, and any other value, including 0,
        // prints the text null.
        if (i == 1) {
            str = "WINDOW_SURFACE";
        } else if (i != 2) {
            str = "null";
        } else {
            str = "VIEW_DRAW";
        }
        sb.append(str);
        sb.append(", failureReason=");
        sb.append(this.failureReason);
        // failureViewCount is always printed as 0 because no field backs it.
        sb.append(", failureViewCount=0, frameAlignedOcclusionRoot=");
        sb.append(this.frameAlignedOcclusionRoot);
        sb.append(')');
        return sb.toString();
    }
}
