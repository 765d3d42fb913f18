/*
 * Keeps an RSA key pair in the Android keystore under an alias built from the app's package name
 * and the storage config's suffix, and uses it to wrap and unwrap AES secret keys. The constructor
 * makes sure a usable pair exists. It creates one when the entry is missing, has no certificate,
 * or holds something other than a private key. wrap encrypts with the certificate's public key and
 * unwrap decrypts with the private key. Each of them, and deleteKey, loads the keystore afresh.
 */
package unnamed

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Log
import java.io.IOException
import java.math.BigInteger
import java.security.InvalidAlgorithmParameterException
import java.security.Key
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.UnrecoverableKeyException
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.spec.AlgorithmParameterSpec
import java.util.Calendar
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.security.auth.x500.X500Principal

/**
 * flutter_secure_storage's key cipher (the RSA role of DynamicHandler, kind 9, moved here): an RSA key pair in
 * the Android keystore, one per storage (keyAlias), wraps the storage's AES key and unwraps it.
 */
class RsaKeyCipher : KeyCipher {
    /**
     * Held as Any? and cast where used. The constructor sets context and config before alias, so
     * these casts hold on any constructed instance.
     */
    @JvmField
    var context: Any? = null

    @JvmField
    var alias: Any? = null

    @JvmField
    var config: Any? = null

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        UnrecoverableKeyException::class,
        CertificateException::class
    )
    constructor(context: Context, config: StorageConfig) {
        this.context = context
        this.config = config
        // context and config must be assigned before keyAlias(), which reads both, and alias holds
        // the alias for wrap, unwrap and deleteKey.
        val alias = keyAlias()
        this.alias = alias
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        val key = keyStore.getKey(alias, null)
        // An entry that exists but is not a PrivateKey is deleted first, then replaced by a new
        // pair.
        if (key != null && key !is PrivateKey) {
            val message = StringBuilder("Alias ").append(alias).append(" holds a ")
            val simpleName = key.javaClass.simpleName
            Log.w(
                "RSACipher18",
                message.append(simpleName).append(", not a PrivateKey, replacing it with a fresh RSA key pair").toString()
            )
            keyStore.deleteEntry(alias)
            createKeyPair(context)
        } else {
            val certificate = keyStore.getCertificate(alias)
            if (key == null || certificate == null) {
                // A fresh pair has a new private key, so AES keys wrapped under any earlier pair
                // for this alias can no longer be unwrapped.
                createKeyPair(context)
            }
        }
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchProviderException::class, NoSuchPaddingException::class)
    fun getRsaCipher(): Cipher {
        // wrap and unwrap both get this same transformation and provider; a device without the
        // provider fails with NoSuchProviderException.
        return Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidKeyStoreBCWorkaround")
    }

    fun buildKeySpec(notBefore: Calendar, notAfter: Calendar): KeyGenParameterSpec {
        // The pair may both encrypt and decrypt, and its certificate has subject CN=<alias> and
        // serial 1; the validity window comes from createKeyPair.
        val alias = this.alias as String
        // Padding and block mode must match the RSA/ECB/PKCS1Padding cipher used by wrap and unwrap.
        return KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setCertificateSubject(X500Principal("CN=$alias"))
            .setDigests("SHA-256")
            .setBlockModes("ECB")
            .setEncryptionPaddings("PKCS1Padding")
            .setCertificateSerialNumber(BigInteger.valueOf(1))
            .setCertificateNotBefore(notBefore.time).setCertificateNotAfter(notAfter.time)
            .build()
    }

    /**
     * Sets the default locale and the locale on the configuration of the context's resources;
     * createKeyPair calls it to switch and then to restore.
     */
    fun applyLocale(locale: Locale)  {
        Locale.setDefault(locale)
        val context = this.context as Context
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        context.createConfigurationContext(configuration)
    }

    @Throws(Exception::class)
    override fun wrap(key: Key): ByteArray {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        val alias = this.alias as String
        // The public key used for wrapping comes from the certificate, so a missing certificate
        // fails the call with an Exception that names the alias.
        val certificate: Certificate = keyStore.getCertificate(alias)
            ?: throw Exception("No certificate found under alias: $alias")
        val publicKey: PublicKey = certificate.publicKey ?: throw Exception("No key found under alias: $alias")
        val cipher = getRsaCipher()
        // Wrapping uses the certificate's public key, so the private key is not needed here.
        cipher.init(Cipher.WRAP_MODE, publicKey, getAlgorithmParameterSpec())
        return cipher.wrap(key)
    }

    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    override fun deleteKey()  {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        val alias = this.alias as String
        keyStore.deleteEntry(alias)
    }

    override fun getCipher(context: Context): Cipher? {
        return null
    }

    @Throws(Exception::class)
    override fun unwrap(wrappedKey: ByteArray): Key {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        val alias = this.alias as String
        // A missing entry and a non-private key both fail with a plain Exception rather than
        // giving null.
        val key = keyStore.getKey(alias, null)
            ?: throw Exception("No key found under alias: $alias")
        if (key !is PrivateKey) {
            throw Exception("Not an instance of a PrivateKey")
        }
        val cipher = getRsaCipher()
        // The bytes are rebuilt as an AES secret key.
        cipher.init(Cipher.UNWRAP_MODE, key, getAlgorithmParameterSpec())
        // The result is typed as an AES secret key whatever the wrapped bytes held.
        return cipher.unwrap(wrappedKey, "AES", Cipher.SECRET_KEY)
    }

    fun keyAlias(): String {
        // The suffix is appended with no separator: package com.example.app with suffix A gives
        // com.example.app.FlutterSecureStoragePluginKeyA.
        return "${(this.context as Context).packageName}.FlutterSecureStoragePluginKey${(this.config as StorageConfig).keySuffix()}"
    }

    @Throws(InvalidAlgorithmParameterException::class, NoSuchAlgorithmException::class, NoSuchProviderException::class)
    fun createKeyPair(context: Context) {
        // The previous default is captured before switching, so the finally block can restore it
        // even when generation throws.
        val localeDefault = Locale.getDefault()
        try {
            // Key generation is done under an English locale, the previous one is restored afterwards
            applyLocale(Locale.ENGLISH)
            val notBefore = Calendar.getInstance()
            // Calendar.add keeps the calendar day where it can: a pair made on 29 February expires
            // on 28 February 25 years later, since that year is not a leap year.
            val notAfter = Calendar.getInstance()
            // The certificate is valid for 25 years from now.
            notAfter.add(Calendar.YEAR, 25)
            val keyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
            keyPairGenerator.initialize(
                buildKeySpec(notBefore, notAfter)
            )
            // The pair is stored under the spec's alias, so the returned pair is not needed here.
            keyPairGenerator.generateKeyPair()
        } finally {
            applyLocale(localeDefault)
        }
    }

    /**
     * Returns null, and both wrap and unwrap pass it to Cipher.init, so both sides set up the
     * cipher the same way.
     */
    fun getAlgorithmParameterSpec(): AlgorithmParameterSpec? {
        return null
    }
}
