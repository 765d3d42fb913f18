/*
 * Options for picking an image: an optional maximum width and height as nullable Doubles, plus a
 * quality number. Equality requires exactly this class.
 */
package unnamed;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class ImageSelectionOptions {
    public final Double maxHeight;
    public final Double maxWidth;
    public final long quality;

    public ImageSelectionOptions(Double maxWidth, Double maxHeight, long quality) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.quality = quality;
    }

    @Override
    public final boolean equals(Object other) {
        // A null or any object of another class is unequal. Comparing an object with itself skips
        // the field checks and returns true.
        if (other == null || !other.getClass().equals(ImageSelectionOptions.class)) {
            return false;
        }
        if (this != other) {
            ImageSelectionOptions imageSelectionOptions = (ImageSelectionOptions) other;
            // Intrinsics.areEqual treats two null limits as equal. Quality is boxed only to go
            // through the same check, so the result is the same as comparing the two longs.
            if (!Intrinsics.areEqual(this.maxWidth, imageSelectionOptions.maxWidth) || !Intrinsics.areEqual(this.maxHeight, imageSelectionOptions.maxHeight) || !Intrinsics.areEqual(Long.valueOf(this.quality), Long.valueOf(imageSelectionOptions.quality))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash starts from the Class object's own hash and then folds in maxWidth, maxHeight
        // and quality with 31, where null limits add 0. The class hash is identity-based, so the
        // value can differ between processes.
        int iHashCode = ImageSelectionOptions.class.hashCode();
        return Objects.hashCode(this.quality) + ((Objects.hashCode(this.maxHeight) + ((Objects.hashCode(this.maxWidth) + (iHashCode * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ImageSelectionOptions(maxWidth=");
        sb.append(this.maxWidth);
        sb.append(", maxHeight=");
        sb.append(this.maxHeight);
        sb.append(", quality=");
        return sb.append(this.quality).append(")").toString();
    }
}
