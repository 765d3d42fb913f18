/*
 * Encrypts and decrypts byte arrays with AES-GCM under one AES key kept in the named
 * SharedPreferences, Base64-encoded after the KeyCipher wraps it. The constructor loads that key
 * or, when none is stored, draws a 16-byte key and stores it. Encrypt and decrypt then share one
 * Cipher instance, re-initialising it on each call. They agree on one layout: a 12-byte IV
 * followed by the ciphertext with its 128-bit tag.
 */
package app.bridge.dispatch

import android.content.Context
import android.util.Base64
import app.storage.StorageCipher
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.SecureRandom
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import unnamed.KeyCipher

/**
 * flutter_secure_storage's AES-GCM cipher (the StorageCipher role of MultiTaskHelper, moved here). Its AES
 * key lies in the storage's preferences (named by store), wrapped by the key cipher; the first use draws and
 * stores one.
 */
class StorageCipherGcm : StorageCipher {
    /**
     * The preferences file name, used by the constructor and read again by deleteKey.
     */
    @JvmField
    var store: Any? = null

    @JvmField
    var cipher: Any? = null

    @JvmField
    var random: Any? = null

    @JvmField
    var secretKey: Any? = null

    constructor(context: Context, keyCipher: KeyCipher, preferencesName: String) {
        this.store = preferencesName
        this.cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val random = SecureRandom()
        this.random = random
        val preferences = context.getSharedPreferences(this.store as String, Context.MODE_PRIVATE)
        val wrapped = preferences.getString(KEY_NAME, null)
        if (wrapped != null) {
            // A stored key is Base64-decoded, unwrapped, and its raw bytes are rebuilt as an AES
            // key.
            this.secretKey = SecretKeySpec(keyCipher.unwrap(Base64.decode(wrapped, Base64.DEFAULT)).encoded, "AES")
        } else {
            // With no stored key, a fresh 128-bit key is drawn and written with commit, so it is
            // saved before its first use.
            val key = ByteArray(16)
            random.nextBytes(key)
            val spec = SecretKeySpec(key, "AES")
            preferences.edit().putString(KEY_NAME, Base64.encodeToString(keyCipher.wrap(spec), Base64.DEFAULT)).commit()
            this.secretKey = spec
        }
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class
    )
    override fun decrypt(input: ByteArray): ByteArray {
        // An input shorter than 12 bytes makes this copy throw; a changed byte or a different key
        // fails the tag check in doFinal.
        val iv = ByteArray(12)
        System.arraycopy(input, 0, iv, 0, 12)
        val ciphertext = ByteArray(input.size - 12)
        System.arraycopy(input, 12, ciphertext, 0, ciphertext.size)
        val gcmParamSpec = GCMParameterSpec(128, iv)
        val cipher = this.cipher as Cipher
        cipher.init(Cipher.DECRYPT_MODE, this.secretKey as SecretKeySpec?, gcmParamSpec)
        return cipher.doFinal(ciphertext)
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class
    )
    override fun encrypt(input: ByteArray): ByteArray {
        val iv = ByteArray(12)
        val random = this.random as SecureRandom
        // Each call draws a fresh random IV, since GCM must not reuse an IV under the same key.
        random.nextBytes(iv)
        val gcmParamSpec = GCMParameterSpec(128, iv) // Tag size is 128 bits
        val cipher = this.cipher as Cipher
        cipher.init(Cipher.ENCRYPT_MODE, this.secretKey as SecretKeySpec?, gcmParamSpec)
        val ciphertext: ByteArray = cipher.doFinal(input)
        // The output is the IV followed by the ciphertext and tag; for example, 5 input bytes give
        // 12 + 5 + 16 = 33 bytes.
        val finalCipherText = ByteArray(ciphertext.size + 12)
        System.arraycopy(iv, 0, finalCipherText, 0, 12)
        System.arraycopy(ciphertext, 0, finalCipherText, 12, ciphertext.size)
        return finalCipherText
    }

    override fun deleteKey(context: Context) {
        // Only the stored key is removed; secretKey stays in memory, so this instance keeps using
        // it.
        context.getSharedPreferences(this.store as String, Context.MODE_PRIVATE).edit()
            .remove(KEY_NAME).apply()
    }

    companion object {
        /** The preference that holds the wrapped AES key. */
        const val KEY_NAME = "BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK"
    }
}
