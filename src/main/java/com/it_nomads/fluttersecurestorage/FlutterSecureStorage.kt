package com.it_nomads.fluttersecurestorage

import android.content.Context
import android.util.Base64
import app.bridge.dispatch.StorageCipherGcm
import app.storage.StorageCipher
import unnamed.RsaKeyCipher
import unnamed.StorageConfig

/**
 * One storage of flutter_secure_storage: its values lie in its preferences file, each encrypted by the
 * storage's AES-GCM cipher (StorageCipherGcm) and Base64-encoded; the cipher's key is wrapped by the RSA
 * key cipher. Deleting all also forgets both keys, so the next write starts with fresh ones.
 */
class FlutterSecureStorage(private val context: Context, options: Map<*, *>?) {
    private val config = StorageConfig(options)
    private val preferences = context.getSharedPreferences(config.preferencesName, Context.MODE_PRIVATE)
    private var keyCipher: RsaKeyCipher? = null
    private var storageCipher: StorageCipher? = null

    private fun cipher(): StorageCipher {
        storageCipher?.let { return it }
        val keys = RsaKeyCipher(context, config)
        keyCipher = keys
        return StorageCipherGcm(context, keys, config.preferencesName).also { storageCipher = it }
    }

    private fun decode(stored: String): String = String(cipher().decrypt(Base64.decode(stored, Base64.DEFAULT)), Charsets.UTF_8)

    fun write(key: String, value: String) {
        val encrypted = cipher().encrypt(value.toByteArray(Charsets.UTF_8))
        preferences.edit().putString(VALUE_PREFIX + key, Base64.encodeToString(encrypted, Base64.NO_WRAP)).commit()
    }

    fun read(key: String): String? = preferences.getString(VALUE_PREFIX + key, null)?.let(::decode)

    fun readAll(): Map<String, String> =
        preferences.all.filterKeys { it.startsWith(VALUE_PREFIX) }
            .map { (name, stored) -> name.removePrefix(VALUE_PREFIX) to decode(stored as String) }.toMap()

    fun containsKey(key: String): Boolean = preferences.contains(VALUE_PREFIX + key)

    fun delete(key: String) {
        preferences.edit().remove(VALUE_PREFIX + key).commit()
    }

    fun deleteAll() {
        val editor = preferences.edit()
        preferences.all.keys.filter { it.startsWith(VALUE_PREFIX) }.forEach { editor.remove(it) }
        editor.commit()
        cipher().deleteKey(context)
        keyCipher!!.deleteKey()
        keyCipher = null
        storageCipher = null
    }

    companion object {
        /** Values are kept under their key with this prefix, apart from the wrapped AES key. */
        const val VALUE_PREFIX = "value_"
    }
}
