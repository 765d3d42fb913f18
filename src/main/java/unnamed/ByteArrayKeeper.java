package unnamed;

import java.util.Arrays;
import java.util.function.BiFunction;

public final class ByteArrayKeeper implements BiFunction {
    public final byte[] expected;

    public ByteArrayKeeper(byte[] expected) {
        this.expected = expected;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        // The first argument is ignored. The incoming array is returned when its content equals
        // expected; otherwise expected is returned.
        byte[] bArr = (byte[]) obj2;
        byte[] bArr2 = this.expected;
        return Arrays.equals(bArr, bArr2) ? bArr : bArr2;
    }
}
