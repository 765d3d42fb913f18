/*
 * Singleton digest key that adds nothing to a digest, so every use hashes the same; toString
 * returns a fixed label.
 */
package unnamed;

import java.security.MessageDigest;

public final class EmptySignature implements DigestKey {
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public final void updateDigest(MessageDigest digest) {
    }

    @Override
    public final String toString() {
        return "EmptySignature";
    }
}
