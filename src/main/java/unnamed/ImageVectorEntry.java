/*
 * Value pairing an ImageVector with int config flags; entries are equal only when the vectors are
 * equal and the flags match, and hashCode is vector hash * 31 + flags.
 */
package unnamed;

import androidx.compose.ui.graphics.vector.ImageVector;

public final class ImageVectorEntry {
    public final ImageVector imageVector;
    public final int configFlags;

    public ImageVectorEntry(ImageVector imageVector, int configFlags) {
        this.imageVector = imageVector;
        this.configFlags = configFlags;
    }


    /**
     * The instanceof test returns false for null or other types before any field is read.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof ImageVectorEntry && this.imageVector.equals(((ImageVectorEntry) obj).imageVector) && this.configFlags == ((ImageVectorEntry) obj).configFlags;
    }

    public final int hashCode() {
        return Integer.hashCode(this.configFlags) + (this.imageVector.hashCode() * 31);
    }

    public final String toString() {
        return "ImageVectorEntry(imageVector=" + this.imageVector + ", configFlags=" + this.configFlags + ')';
    }
}
