/*
 * Produces a primitive for a key, and may throw GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface PrimitiveFactory {
  Object getPrimitive(MapFactory mapKey) throws GeneralSecurityException;
}
