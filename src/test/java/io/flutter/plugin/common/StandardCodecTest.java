/*
 * Checks that the standard message codec returns each supported value unchanged, writes the exact
 * bytes expected for one list, rejects values it cannot encode or read, and builds and reads
 * method calls and reply envelopes. roundTrip encodes a value, flips the buffer and decodes it, so
 * every equality check compares a value with what the codec gives back.
 */
package io.flutter.plugin.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The byte encoding that the plugins' channels and the pigeon codecs rest on. */
public class StandardCodecTest
{
    private static Object roundTrip(Object value)
    {
        ByteBuffer buffer = StandardMessageCodec.INSTANCE.encodeMessage(value);
        // encodeMessage leaves the position after the last byte written. The flip moves it back to
        // zero with the limit at the end of the data; without it the decoder would start at the
        // end and find nothing.
        buffer.flip();
        return StandardMessageCodec.INSTANCE.decodeMessage(buffer);
    }

    @Test
    public void valuesRoundTrip()
    {
        Map<Object, Object> map = new HashMap<>();
        map.put("nested", Arrays.asList(1, "two", 3.5, null, true));
        map.put(7, false);
        // The list covers null, both booleans, a 32-bit int, a long past 32 bits (1L << 40 =
        // 1099511627776), a double, a string whose UTF-8 form is longer than its char count, a
        // BigInteger beyond a long, and a map with mixed key types holding a list that contains
        // null.
        List<Object> values = Arrays.asList(null, true, false, 42, 1L << 40, 2.25, "héllo", new BigInteger("123456789012345678901234567890"), map);
        assertEquals(values, roundTrip(values));
        assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) roundTrip(new byte[] {1, 2, 3}));
        assertArrayEquals(new int[] {-1, 65536}, (int[]) roundTrip(new int[] {-1, 65536}));
        assertArrayEquals(new long[] {Long.MIN_VALUE}, (long[]) roundTrip(new long[] {Long.MIN_VALUE}));
        assertArrayEquals(new double[] {0.5, -2}, (double[]) roundTrip(new double[] {0.5, -2}), 0);
        assertArrayEquals(new float[] {1.5f}, (float[]) roundTrip(new float[] {1.5f}), 0);
        // a long string takes a three-byte size; a short int stays 32-bit and a float widens to a double
        char[] text = new char[300];
        Arrays.fill(text, 'x');
        // A length of 300 is more than a one-byte size can hold, so the size is written as the
        // marker 254 followed by two bytes.
        assertEquals(new String(text), roundTrip(new String(text)));
        assertEquals(7, roundTrip((short) 7));
        assertEquals(1.5, roundTrip(1.5f));
    }

    @Test
    public void bytesMatchTheWireFormat()
    {
        // Trace of the 24 expected bytes: 12 is a list and 3 its size; 7 is a string, 1 its
        // length, then 'a'; 3 is an int, written little-endian as 1, 0, 0, 0; 6 is a double. The 6
        // ends at offset 11, so five zero bytes pad to offset 16. Then 0.5 = 0x3FE0000000000000
        // follows little-endian, ending in e0 3f.
        ByteBuffer buffer = StandardMessageCodec.INSTANCE.encodeMessage(Arrays.asList("a", 1, 0.5));
        byte[] bytes = new byte[buffer.position()];
        buffer.flip();
        buffer.get(bytes);
        // list of 3; string of 1; int32 little-endian; double aligned to 8 bytes
        assertArrayEquals(new byte[] {12, 3, 7, 1, 'a', 3, 1, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) 0xe0, 0x3f}, bytes);
    }

    @Test
    public void unsupportedAndCorruptValuesFail()
    {
        try
        {
            // A plain Object matches no type the codec can write, so encoding throws instead of
            // writing a tag.
            StandardMessageCodec.INSTANCE.encodeMessage(new Object());
            fail();
        }
        catch (IllegalArgumentException expected)
        {
        }
        try
        {
            // Type byte 3 announces a four-byte int but only one byte follows, so the read runs
            // past the end of the buffer and throws.
            StandardMessageCodec.INSTANCE.decodeMessage(ByteBuffer.wrap(new byte[] {3, 1}));
            fail();
        }
        catch (RuntimeException expected)
        {
        }
    }

    @Test
    public void methodCallsAndEnvelopes()
    {
        ByteBuffer call = StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("share", Map.of("text", "hi")));
        call.flip();
        MethodCall decoded = StandardMethodCodec.INSTANCE.decodeMethodCall(call);
        assertEquals("share", decoded.method);
        assertEquals("hi", decoded.argument("text"));

        ByteBuffer success = StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(5L);
        success.flip();
        assertEquals(5L, StandardMethodCodec.INSTANCE.decodeEnvelope(success));
        // decodeEnvelope turns an error envelope into a thrown FlutterException instead of a
        // return value. Reaching fail() would mean the error came back as data.
        ByteBuffer error = StandardMethodCodec.INSTANCE.encodeErrorEnvelope("NO_SENSOR", "Sensor not found", null);
        error.flip();
        try
        {
            StandardMethodCodec.INSTANCE.decodeEnvelope(error);
            fail();
        }
        catch (FlutterException e)
        {
            assertEquals("NO_SENSOR", e.code);
            assertEquals("Sensor not found", e.getMessage());
            assertNull(e.details);
        }
    }
}
