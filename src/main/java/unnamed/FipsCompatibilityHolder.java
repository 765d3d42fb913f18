/*
 * FipsPolicy implementation exposing one shared constant, the Tink ALGORITHM_REQUIRES_BORINGCRYPTO
 * compatibility level.
 */
package unnamed;

import com.google.crypto.tink.config.internal.TinkFipsUtil$AlgorithmFipsCompatibility;

public final class FipsCompatibilityHolder implements FipsPolicy {
    public static final TinkFipsUtil$AlgorithmFipsCompatibility COMPATIBILITY =
            TinkFipsUtil$AlgorithmFipsCompatibility.ALGORITHM_REQUIRES_BORINGCRYPTO;
}
