/*
 * Given a key and a current array, keeps the current array when its contents equal the expected
 * array; otherwise returns the expected one. The key is ignored.
 */
package unnamed;

import java.util.Arrays;
import java.util.function.BiFunction;

public final class ByteArrayKeeper implements BiFunction {
    public final byte[] expected;

    public ByteArrayKeeper(byte[] expected) {
        this.expected = expected;
    }

    @Override
    public final Object apply(Object key, Object current) {
        byte[] incoming = (byte[]) current;
        return Arrays.equals(incoming, this.expected) ? incoming : this.expected;
    }
}
