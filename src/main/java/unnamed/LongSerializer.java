/*
 * A kotlinx.serialization serializer for Long values, described as the primitive kind
 * "kotlin.Long", that reads and writes through the decoder's and encoder's long methods.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class LongSerializer implements KSerializer {
    public static final LongSerializer INSTANCE = new LongSerializer();
    public static final PrimitiveDescriptor descriptor;

    static {
        // One descriptor is shared by every use through INSTANCE, and its name is the serial name
        // that formats see.
        descriptor = new PrimitiveDescriptor("kotlin.Long", SerialKinds.LONG);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        return Long.valueOf(decoder.decodeLong());
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        long j;
        // Any Number is accepted and narrowed with longValue, so an Integer 5 encodes as 5 while a
        // Double 2.9 becomes 2. A value that is not a Number throws ClassCastException.
        j = ((Number) value).longValue();
        encoder.encodeLong(j);
    }
}
