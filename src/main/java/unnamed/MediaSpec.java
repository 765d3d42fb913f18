/*
 * Immutable pair of a video spec and an audio spec with value equality. The output format is fixed
 * at -1, appearing in both the hash and the string form.
 */
package unnamed;

import java.util.Objects;

public final class MediaSpec {
    public final VideoSpec videoSpec;
    public final AudioSpec audioSpec;
    
    public MediaSpec(final VideoSpec videoSpec, final AudioSpec audioSpec) {
        super();
        // Both specs are required; getClass throws NullPointerException on null.
        videoSpec.getClass();
        audioSpec.getClass();
        this.videoSpec = videoSpec;
        this.audioSpec = audioSpec;
    }
    
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof MediaSpec) {
                final MediaSpec mediaSpec = (MediaSpec)o;
                // Video specs compare through StringUtils.areEqual and audio specs through their
                // own equals.
                if (StringUtils.areEqual(this.videoSpec, mediaSpec.videoSpec) && this.audioSpec.equals(mediaSpec.audioSpec)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    
    public final int hashCode() {
        final Object[] array = new Object[3];
        array[0] = this.videoSpec;
        array[1] = this.audioSpec;
        // The constant -1 matches the outputFormat in toString and adds nothing that differs
        // between instances.
        array[2] = -1;
        return Objects.hash(array);
    }
    
    @Override
    public final String toString() {
        return "MediaSpec{videoSpec=" + this.videoSpec + ", audioSpec=" + this.audioSpec + ", outputFormat=" + -1 + "}";
    }
}
