/*
 * Returns an object for a given provider string, and may fail with GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface InstanceFactory {
    Object getInstance(String provider) throws GeneralSecurityException;
}
