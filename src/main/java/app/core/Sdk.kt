package app.core

import java.security.PublicKey
import javax.crypto.Cipher

/**
 * The SDK's RSA encryption of the keys that protect a session's files. The public key is the
 * backend's, which the session's settings hand over.
 */
object Sdk {
    @JvmStatic
    var publicKey: PublicKey? = null

    @JvmStatic
    fun rsaEncrypt(data: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey ?: throw IllegalStateException("No public key in the settings"))
        return cipher.doFinal(data)
    }
}
