/*
 * Immutable triple of standard, transfer and range ints with value equality, plus five shared
 * constants; two instances are equal exactly when all three ints match, whether or not they are
 * the same object.
 */
package unnamed;

/**
 * Data space configuration for video encoding, encapsulating
 * color standard, transfer function, and range.
 */
public final class VideoEncoderDataSpace {
    public static final VideoEncoderDataSpace UNSPECIFIED = new VideoEncoderDataSpace(0, 0, 0);
    public static final VideoEncoderDataSpace DATA_SPACE_1_3_2 = new VideoEncoderDataSpace(1, 3, 2);
    public static final VideoEncoderDataSpace DATA_SPACE_1_3_1 = new VideoEncoderDataSpace(1, 3, 1);
    public static final VideoEncoderDataSpace DATA_SPACE_6_7_1 = new VideoEncoderDataSpace(6, 7, 1);
    public static final VideoEncoderDataSpace DATA_SPACE_6_6_1 = new VideoEncoderDataSpace(6, 6, 1);
    public final int standard;
    public final int transfer;
    public final int range;

    public VideoEncoderDataSpace(int standard, int transfer, int range) {
        this.standard = standard;
        this.transfer = transfer;
        this.range = range;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference is equal at once; null or another type fails instanceof and gives
        // false.
        if (obj != this) {
            if (obj instanceof VideoEncoderDataSpace) {
                VideoEncoderDataSpace other = (VideoEncoderDataSpace) obj;
                if (this.standard == other.standard
                        && this.transfer == other.transfer
                        && this.range == other.range) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = this.standard;
        // Fields are mixed in the order standard, transfer, range by multiplying and XOR-ing, and
        // int overflow wraps silently; since only the fields that equals compares are used, equal
        // instances share a hash.
        hash = (hash ^ 1000003) * 1000003 ^ this.transfer;
        hash = hash * 1000003 ^ this.range;
        return hash;
    }

    @Override
    public final String toString() {
        // For example, UNSPECIFIED prints VideoEncoderDataSpace{standard=0, transfer=0, range=0}.
        return "VideoEncoderDataSpace{standard=" + this.standard
                + ", transfer=" + this.transfer
                + ", range=" + this.range + "}";
    }
}
