package unnamed

import android.content.Context
import java.security.Key
import javax.crypto.Cipher

/** flutter_secure_storage's cipher for the storage key: wraps it for the preferences and unwraps it from them. */
interface KeyCipher {
    fun wrap(key: Key): ByteArray

    fun unwrap(wrappedKey: ByteArray): Key

    fun deleteKey()

    fun getCipher(context: Context): Cipher?
}
