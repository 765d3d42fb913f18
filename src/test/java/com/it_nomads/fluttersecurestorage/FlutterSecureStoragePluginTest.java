/*
 * Calls the flutter_secure_storage plugin through the app's Flutter engine. call encodes each
 * method call with StandardMethodCodec and dispatches it on the plugin's channel, as Dart would,
 * then decodes the reply envelope. Before each test, AndroidKeyStoreStandIn is installed and then
 * a new MainActivity is built. Stored values end up encrypted in the FlutterSecureStorage
 * preferences, keyed by value_ plus the key. The cipher test builds StorageCipherGcm directly over
 * an RsaKeyCipher and a StorageConfig.
 */
package com.it_nomads.fluttersecurestorage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.bridge.dispatch.StorageCipherGcm;

import com.talravel.android.MainActivity;

import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import keystore.AndroidKeyStoreStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.AEADBadTagException;

import unnamed.RsaKeyCipher;
import unnamed.StorageConfig;

/** flutter_secure_storage as the app's engine registers it, called as Dart calls it, and its AES-GCM cipher. */
@RunWith(RobolectricTestRunner.class)
public class FlutterSecureStoragePluginTest
{
    private MainActivity activity;

    @Before
    public void setUp()
    {
        // The keystore is installed before the activity, in the same order
        // failuresAnswerWithAnError uses when it rebuilds both.
        AndroidKeyStoreStandIn.install();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Object call(String method, Object... keyValue)
    {
        Map<String, Object> arguments = new HashMap<>();
        // At most two values are used, as key and then value; those not given are left out of the
        // map, which is how the failure test sends read with no key and write with no value.
        if (keyValue.length > 0) arguments.put("key", keyValue[0]);
        if (keyValue.length > 1) arguments.put("value", keyValue[1]);
        // Starts as "none" so that a call that never replies shows up as that string instead of
        // null, which is a real read result.
        Object[] reply = {"none"};
        activity.getFlutterEngine().getDartExecutor().dispatchMessageFromDart("plugins.it_nomads.com/flutter_secure_storage",
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)), r -> {
                    try
                    {
                        reply[0] = StandardMethodCodec.INSTANCE.decodeEnvelope((ByteBuffer) r);
                    }
                    catch (FlutterException e)
                    {
                        // An error envelope throws FlutterException, and the test turns it into
                        // "code: message" so it can be compared as one string.
                        reply[0] = e.code + ": " + e.getMessage();
                    }
                });
        // Idling the main looper runs the handler and its reply before reply[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        return reply[0];
    }

    @Test
    public void valuesAreWrittenEncryptedReadAndDeleted()
    {
        call("write", "token", "s3cr3t");
        call("write", "user", "ana");
        assertEquals("s3cr3t", call("read", "token"));
        // readAll answers with every stored pair as one map.
        assertEquals(Map.of("token", "s3cr3t", "user", "ana"), call("readAll"));
        assertEquals(true, call("containsKey", "user"));
        // The preference under value_token exists and does not hold the plain value.
        String stored = activity.getSharedPreferences("FlutterSecureStorage", Context.MODE_PRIVATE).getString("value_token", null);
        assertFalse(stored.contains("s3cr3t"));
        call("delete", "user");
        assertEquals(false, call("containsKey", "user"));
        assertNull(call("read", "user"));
        // deleteAll empties readAll, and the storage still accepts writes afterwards.
        call("deleteAll");
        assertEquals(Map.of(), call("readAll"));
        call("write", "token", "again");
        assertEquals("again", call("read", "token"));
    }

    @Test
    public void failuresAnswerWithAnError()
    {
        // A read without a key and a write without a value each answer with an error, not a value.
        assertEquals("Exception encountered: read", call("read"));
        assertEquals("Exception encountered: write", call("write", "token"));
        call("write", "token", "s3cr3t");
        // the keystore loses the key pair (a wiped device keystore): the stored AES key no longer unwraps
        AndroidKeyStoreStandIn.install();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Reading the value written before the rebuild now fails with the same error form as a
        // missing key.
        assertEquals("Exception encountered: read", call("read", "token"));
    }

    @Test
    public void cipherRoundTripsOnlyUnderItsOwnKey() throws Exception
    {
        Context context = activity.getApplicationContext();
        StorageConfig config = new StorageConfig(null);
        StorageCipherGcm cipher = new StorageCipherGcm(context, new RsaKeyCipher(context, config), config.preferencesName);
        byte[] plain = "Olá, 世界".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = cipher.encrypt(plain);
        // 12 + plain.length + 16 fits a 12-byte GCM nonce, ciphertext as long as the input and a
        // 16-byte tag. The input is 12 UTF-8 bytes, so this gives 12 + 12 + 16 = 40.
        assertEquals(12 + plain.length + 16, sealed.length);
        // Two encryptions of the same bytes differ, as they do when each one draws a fresh nonce.
        assertFalse(java.util.Arrays.equals(sealed, cipher.encrypt(plain)));
        assertArrayEquals(plain, cipher.decrypt(sealed));
        // the same storage later unwraps the same key from its preferences
        assertArrayEquals(plain, new StorageCipherGcm(context, new RsaKeyCipher(context, config), config.preferencesName).decrypt(sealed));
        // Another sharedPreferencesName gives a separate stored key, so GCM's tag check fails on
        // the first cipher's output.
        StorageConfig other = new StorageConfig(Map.of("sharedPreferencesName", "Other"));
        StorageCipherGcm wrongKey = new StorageCipherGcm(context, new RsaKeyCipher(context, other), other.preferencesName);
        assertThrows(AEADBadTagException.class, () -> wrongKey.decrypt(sealed));
        // Byte 20 lies past the first 12 bytes; flipping one bit there makes the tag check fail
        // even under the right key.
        sealed[20] ^= 1;
        assertThrows(AEADBadTagException.class, () -> cipher.decrypt(sealed));
    }
}
