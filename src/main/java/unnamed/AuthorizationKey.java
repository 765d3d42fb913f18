package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.spec.SecretKeySpec;

/** The AES key that a session manifest's stored upload authorization is encrypted with (moved out of MainLooperHolder kind 11). */
public final class AuthorizationKey {
    private AuthorizationKey() {
    }

    public static SecretKeySpec create() {
        try {
            // SHA-256 always yields 32 bytes, so this gives a 256-bit AES key. The same input
            // always gives the same key.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = "com.uxcam.storage.content.v1com.uxcam.upload-authorization.v1".getBytes(StandardCharsets.UTF_8);
            return new SecretKeySpec(messageDigest.digest(bytes), "AES");
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
