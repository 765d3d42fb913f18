/*
 * Value pair of a status code and optional frame metadata, equal only when both fields match.
 */
package unnamed;

public final class Result3A {
    public final int status;
    public final FrameMetadata frameMetadata;

    public Result3A(int i, FrameMetadata frameMetadata) {
        this.status = i;
        this.frameMetadata = frameMetadata;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Result3A)) {
            return false;
        }
        Result3A result3A = (Result3A) obj;
        return this.status == result3A.status && StringUtils.equal(this.frameMetadata, result3A.frameMetadata);
    }

    @Override
    public final int hashCode() {
        int iHashCode = Integer.hashCode(this.status) * 31;
        FrameMetadata frameMetadata = this.frameMetadata;
        // Null metadata adds 0, so status 3 alone hashes to 93.
        return iHashCode + (frameMetadata == null ? 0 : frameMetadata.hashCode());
    }

    @Override
    public final String toString() {
        // The status is printed wrapped, so status 3 shows as Status(value=3).
        return "Result3A(status=" + String.valueOf("Status(value=" + this.status + ")") + ", frameMetadata=" + this.frameMetadata + ")";
    }
}
