/*
 * Builds an AES-CMAC factory after checking that the algorithm may be used and that the given
 * provider offers it. The create method first asks the FIPS compatibility flag, then probes the
 * provider for an AESCMAC Mac, validates the key parameters and wraps the raw key bytes as an AES
 * key spec before returning the new factory.
 */
package unnamed;

import com.google.crypto.tink.config.internal.TinkFipsUtil$AlgorithmFipsCompatibility;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AesCmacPrimitiveFactory implements FipsPolicy {
    public static final TinkFipsUtil$AlgorithmFipsCompatibility fipsCompatibility = TinkFipsUtil$AlgorithmFipsCompatibility.ALGORITHM_NOT_FIPS;

    public static AesCmacPrimitiveFactory create(CmacKeyMaterial key, Provider provider) throws GeneralSecurityException {
        AesCmacPrimitiveFactory factory = new AesCmacPrimitiveFactory();
        TinkFipsUtil$AlgorithmFipsCompatibility compatibility = fipsCompatibility;
        // When the flag reports the algorithm as incompatible, the else branch reports it as
        // unsupported in FIPS mode and returns null.
        if (compatibility.isCompatible()) {
            try {
                // This call only probes availability. A missing algorithm becomes a
                // GeneralSecurityException that keeps the original exception as its cause.
                Mac.getInstance("AESCMAC", provider);
            } catch (NoSuchAlgorithmException e) {
                throw new GeneralSecurityException("AES-CMAC not available.", e);
            }

            key.parameters.validate();
            new SecretKeySpec(((ByteSequence) key.keyBytes.bytes).toByteArray(), "AES");
            return factory;
        } else {
            SecurityErrors.unsupported("Cannot use AES-CMAC in FIPS-mode.");
            return null;
        }
    }
}
