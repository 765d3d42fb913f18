package app.storage

import android.content.Context

/** flutter_secure_storage's cipher for the stored values. */
interface StorageCipher {
    fun encrypt(input: ByteArray): ByteArray

    fun decrypt(input: ByteArray): ByteArray

    /** Forgets the cipher's key, so values written under it can no longer be read. */
    fun deleteKey(context: Context)
}
