/*
 * Value object for AES-SIV key parameters: a key size in bytes and a variant, compared by both
 * fields. It counts as active only when the variant is not NONE, and newBuilder hands out a
 * builder preset with no key size and the NONE variant.
 */
package unnamed;

import java.util.Objects;

/**
 * Parameters of an AES-SIV key.
 */
public final class AesSivParameters extends AbstractActiveFlag {
    public final int keySizeBytes;
    public final AesSivVariant variant;

    public AesSivParameters(int keySizeBytes, AesSivVariant variant) {
        this.keySizeBytes = keySizeBytes;
        this.variant = variant;
    }

    public static ParametersBuilder newBuilder() {
        ParametersBuilder builder = new ParametersBuilder(5, false);
        builder.keySizeBytes = null;
        builder.variant = AesSivVariant.NONE;
        return builder;
    }

    @Override
    public boolean isActive() {
        return variant != AesSivVariant.NONE;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AesSivParameters)) {
            return false;
        }
        AesSivParameters that = (AesSivParameters) o;
        return that.variant == variant && that.keySizeBytes == keySizeBytes;
    }

    @Override
    public int hashCode() {
        // Hashing the class object along with both fields keeps the hash in step with equals,
        // which needs both fields to match.
        return Objects.hash(AesSivParameters.class, keySizeBytes, variant);
    }

    @Override
    public String toString() {
        return "AesSiv Parameters (variant: " + variant + ", " + keySizeBytes + "-byte key)";
    }
}
