/*
 * Bundles a cipher algorithm name with a key spec and an IV spec built from raw bytes.
 */
package unnamed;

import java.util.Locale;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CipherKeyParams {
    public final String algorithm;
    public final int keySize;
    public final SecretKeySpec key;
    public final IvParameterSpec iv;

    public CipherKeyParams(String algorithm, byte[] keyBytes, byte[] ivBytes) {
        this.algorithm = algorithm;
        // Size in bits, e.g. a 16-byte key gives 128.
        this.keySize = keyBytes.length * 8;
        // Only the key spec gets the root-locale upper-cased name; the algorithm field keeps the
        // caller's casing.
        this.key = new SecretKeySpec(keyBytes, algorithm.toUpperCase(Locale.ROOT));
        this.iv = new IvParameterSpec(ivBytes);
    }
}
