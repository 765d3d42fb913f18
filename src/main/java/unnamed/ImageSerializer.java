/*
 * Encodes and decodes a ch5 value as a kotlinx.serialization structure named image with two string
 * elements, title at index 0 and url at index 1. The static block creates the single instance and
 * its descriptor together, since the descriptor takes the serializer as an argument. Decoding
 * accepts elements in any order and records each field it sees as a bit in a mask that goes to the
 * ch5 constructor; encoding writes both fields in index order.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class ImageSerializer implements if4 {
    public static final ImageSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        ImageSerializer imageSerializer = new ImageSerializer();
        INSTANCE = imageSerializer;
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("image", imageSerializer, 2);
        // The false argument marks each element as not optional.
        pluginGeneratedSerialDescriptor.k("title", false);
        pluginGeneratedSerialDescriptor.k("url", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Both elements share the g6a serializer, listed in element index order.
        g6a serializer = g6a.a;
        return new KSerializer[]{serializer, serializer};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        sv1 composite = decoder.c(serialDescriptor);
        String title = null;
        String url = null;
        // Bit 1 is set once title is read and bit 2 once url is read; input holding only url gives
        // mask 2.
        int mask = 0;
        boolean decoding = true;
        while (decoding) {
            int index = composite.u(serialDescriptor);
            // -1 is the decoder's signal that no elements remain.
            if (index == -1) {
                decoding = false;
            } else if (index == 0) {
                title = composite.s(serialDescriptor, 0);
                mask |= 1;
            } else if (index != 1) {
                // An index other than -1, 0 or 1 goes to yh5.d and no ch5 is built.
                yh5.d(index);
                return null;
            } else {
                url = composite.s(serialDescriptor, 1);
                mask |= 2;
            }
        }
        // The structure is ended only after the loop has consumed every element.
        composite.a(serialDescriptor);
        return new ch5(mask, title, url);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        ch5 image = (ch5) obj;
        // Null check: a null value throws before anything is encoded.
        image.getClass();
        SerialDescriptor serialDescriptor = descriptor;
        tv1 composite = encoder.c(serialDescriptor);
        composite.p(serialDescriptor, 0, image.a);
        composite.p(serialDescriptor, 1, image.b);
        composite.a(serialDescriptor);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return sx6.i;
    }
}
