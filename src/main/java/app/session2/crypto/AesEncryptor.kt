package app.session2.crypto

import android.util.Base64
import app.core.Sdk
import java.io.OutputStream
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The session's AES key (the role that the merged SessionPipeline holds as kind 23): each instance
 * makes a random AES-128 key and a 16-byte IV; data is encrypted with AES/CBC/PKCS5Padding, and the
 * key and IV leave the device only RSA-encrypted ([Sdk.rsaEncrypt]), as Base64 without whitespace.
 */
class AesEncryptor(val kind: Int) {
    private val key = ByteArray(16).also { SecureRandom().nextBytes(it) }
    private val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }

    fun createCipherStream(stream: OutputStream): CipherOutputStream {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        return CipherOutputStream(stream, cipher)
    }

    val decryptKey: String
        get() = Base64.encodeToString(Sdk.rsaEncrypt(key), 0).replace(Regex("\\s"), "")

    val encodedIv: String
        get() = Base64.encodeToString(Sdk.rsaEncrypt(iv), 0).replace(Regex("\\s"), "")
}
