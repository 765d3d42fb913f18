/*
 * Exposes one shared constant, set once at class initialization, that marks the algorithm as not
 * FIPS compatible.
 */
package unnamed;

import com.google.crypto.tink.config.internal.TinkFipsUtil$AlgorithmFipsCompatibility;

public final class FipsCompatibilityProvider implements FipsPolicy {
    public static final TinkFipsUtil$AlgorithmFipsCompatibility fipsCompatibility;

    static {
        TinkFipsUtil$AlgorithmFipsCompatibility less = TinkFipsUtil$AlgorithmFipsCompatibility.ALGORITHM_NOT_FIPS;
        fipsCompatibility = less;
    }
}
