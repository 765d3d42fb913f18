// Stand-in for the device's Android keystore (a device service that Robolectric lacks): the "AndroidKeyStore"
// KeyStore and RSA KeyPairGenerator (keys generated here and kept in memory for the run, by alias) and the
// "AndroidKeyStoreBCWorkaround" RSA cipher (the JDK's RSA cipher does the work). install() puts them in
// place, as the device has them; the start and the tests call it.
package keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;

/**
 * Registers in-memory providers for the AndroidKeyStore KeyStore, its RSA pair generator and an
 * RSA cipher that delegates to the JDK; install() removes any earlier providers and clears the
 * entries, so generated keys last only until the next install().
 */
public final class AndroidKeyStoreStandIn {
    private static final Map<String, KeyPair> entries = new ConcurrentHashMap<>();

    private AndroidKeyStoreStandIn() {
    }

    public static void install() {
        Security.removeProvider("AndroidKeyStore");
        Security.removeProvider("AndroidKeyStoreBCWorkaround");
        entries.clear();
        DeviceProvider store = new DeviceProvider("AndroidKeyStore");
        store.serve("KeyStore", "AndroidKeyStore", Store::new);
        store.serve("KeyPairGenerator", "RSA", Generator::new);
        DeviceProvider ciphers = new DeviceProvider("AndroidKeyStoreBCWorkaround");
        ciphers.serve("Cipher", "RSA/ECB/PKCS1Padding", RsaCipher::new);
        Security.addProvider(store);
        Security.addProvider(ciphers);
    }

    private static final class DeviceProvider extends Provider {
        DeviceProvider(String name) {
            super(name, "1.0", "device keystore stand-in");
        }

        void serve(String type, String algorithm, Supplier<Object> spi) {
            putService(new Service(this, type, algorithm, spi.getClass().getName(), null, null) {
                @Override
                public Object newInstance(Object parameter) {
                    return spi.get();
                }
            });
        }
    }

    /** The key pair's self-signed certificate: what the callers read of it is its public key. */
    private static final class PublicKeyCertificate extends Certificate {
        private final PublicKey key;

        PublicKeyCertificate(PublicKey key) {
            super("X.509");
            this.key = key;
        }

        @Override
        public byte[] getEncoded() {
            // Gives the public key's encoding, not a certificate's, and both verify methods throw,
            // unlike the Android keystore, which makes a real self-signed X.509 certificate for a
            // generated pair.
            return key.getEncoded();
        }

        @Override
        public void verify(PublicKey key) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void verify(PublicKey key, String sigProvider) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String toString() {
            return "certificate of " + key.getAlgorithm() + " key";
        }

        @Override
        public PublicKey getPublicKey() {
            return key;
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            KeyPair pair = entries.get(alias);
            return pair == null ? null : pair.getPrivate();
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate certificate = engineGetCertificate(alias);
            return certificate == null ? null : new Certificate[] {certificate};
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            KeyPair pair = entries.get(alias);
            return pair == null ? null : new PublicKeyCertificate(pair.getPublic());
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // Always null in this stub, unlike the Android keystore, which gives the date an entry
            // was created.
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Throws in this stub, unlike the Android keystore, which can import a key entry.
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            entries.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(entries.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return entries.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return entries.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return entries.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        /**
         * Does nothing here, unlike the Android keystore, which throws
         * UnsupportedOperationException because it cannot be written to a stream.
         */
        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }

    /** Generates the RSA pair that a KeyGenParameterSpec asks for and keeps it under the spec's alias. */
    public static final class Generator extends KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("the Android keystore takes a KeyGenParameterSpec");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                // Only the key size is read from the spec, with 2048 when it is unset; purposes,
                // paddings, digests and authentication rules are ignored, unlike the Android
                // keystore, which enforces them.
                rsa.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : 2048);
                // The private key is an ordinary JDK key whose encoding can be read, unlike an
                // Android keystore key, whose getEncoded gives null.
                KeyPair pair = rsa.generateKeyPair();
                entries.put(spec.getKeystoreAlias(), pair);
                return pair;
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** RSA/ECB/PKCS1Padding over the keystore's keys, done by the JDK's cipher. */
    public static final class RsaCipher extends CipherSpi {
        private final Cipher cipher;

        RsaCipher() {
            try {
                cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected void engineSetMode(String mode) {
        }

        @Override
        protected void engineSetPadding(String padding) {
        }

        @Override
        protected int engineGetBlockSize() {
            return cipher.getBlockSize();
        }

        @Override
        protected int engineGetOutputSize(int inputLen) {
            return cipher.getOutputSize(inputLen);
        }

        @Override
        protected byte[] engineGetIV() {
            return cipher.getIV();
        }

        @Override
        protected AlgorithmParameters engineGetParameters() {
            return cipher.getParameters();
        }

        @Override
        protected void engineInit(int opmode, Key key, SecureRandom random) throws java.security.InvalidKeyException {
            cipher.init(opmode, key, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws java.security.InvalidKeyException, java.security.InvalidAlgorithmParameterException {
            cipher.init(opmode, key, params, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws java.security.InvalidKeyException, java.security.InvalidAlgorithmParameterException {
            cipher.init(opmode, key, params, random);
        }

        @Override
        protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
            return cipher.update(input, inputOffset, inputLen);
        }

        @Override
        protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws javax.crypto.ShortBufferException {
            return cipher.update(input, inputOffset, inputLen, output, outputOffset);
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return cipher.doFinal(input, inputOffset, inputLen);
        }

        @Override
        protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws javax.crypto.ShortBufferException, javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return cipher.doFinal(input, inputOffset, inputLen, output, outputOffset);
        }

        @Override
        protected byte[] engineWrap(Key key) throws javax.crypto.IllegalBlockSizeException, java.security.InvalidKeyException {
            return cipher.wrap(key);
        }

        @Override
        protected Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, int wrappedKeyType) throws java.security.InvalidKeyException, NoSuchAlgorithmException {
            return cipher.unwrap(wrappedKey, wrappedKeyAlgorithm, wrappedKeyType);
        }
    }
}
