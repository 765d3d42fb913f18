/*
 * Contract for feeding bytes plus an object into a MessageDigest.
 */
package unnamed;

import java.security.MessageDigest;

public interface DigestUpdater {
  void updateDigest(byte[] data, Object object, MessageDigest digest);
}
