/*
 * Contract to encrypt or decrypt a byte array alongside a second byte array, failing with
 * GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface ByteCipher {
    byte[] decrypt(byte[] input, byte[] extra) throws GeneralSecurityException;

    byte[] encrypt(byte[] input, byte[] extra) throws GeneralSecurityException;
}
