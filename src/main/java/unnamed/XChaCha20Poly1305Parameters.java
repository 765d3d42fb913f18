/*
 * Parameters for XChaCha20-Poly1305 AEAD keys, set only by the output prefix variant. Every
 * variant except NO_PREFIX requires an id.
 */
package unnamed;

import java.util.Objects;

public final class XChaCha20Poly1305Parameters extends AeadParameters {
    public final Variant variant;

    public XChaCha20Poly1305Parameters(final Variant variant) {
        this.variant = variant;
    }

    @Override
    public final boolean hasIdRequirement() {
        return this.variant != Variant.NO_PREFIX;
    }

    @Override
    public final boolean equals(final Object o) {
        // Equality depends only on the variant. The class token mixed into the hash keeps it apart
        // from other parameter classes that hash the same variant.
        return o instanceof XChaCha20Poly1305Parameters && ((XChaCha20Poly1305Parameters)o).variant == this.variant;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(XChaCha20Poly1305Parameters.class, this.variant);
    }

    @Override
    public final String toString() {
        return "XChaCha20Poly1305 Parameters (variant: " + this.variant + ")";
    }
}
