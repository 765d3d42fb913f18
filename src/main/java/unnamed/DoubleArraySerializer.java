/*
 * Serializes primitive double arrays element by element for kotlinx.serialization. Reading appends
 * each decoded double to a DoubleArrayBuilder, and writing sends each array slot with its index.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public final class DoubleArraySerializer extends AbstractSerializer {
    public static final DoubleArraySerializer DOUBLE_ARRAY_SERIALIZER = new DoubleArraySerializer(DoubleElementSerializer.INSTANCE);

    public DoubleArraySerializer(KSerializer element) {
        super(element);
    }

    @Override
    public final int collectionSize(Object obj) {
        double[] array = (double[])obj;
        array.getClass();
        return array.length;
    }

    @Override
    public final void readElement(CompositeReader decoder, int i, Object obj) {
        DoubleArrayBuilder builder = (DoubleArrayBuilder)obj;
        builder.getClass();
        double element = decoder.readDouble(this.descriptor, i);
        // The growIfNeeded call comes before the store so the buffer is ready for index position;
        // the post-increment then moves position past the new value, so reads fill slots 0, 1, 2
        // in decoding order.
        BuilderSupport.growIfNeeded(builder);
        double[] array = builder.buffer;
        int length = builder.position++;
        array[length] = element;
    }

    @Override
    public final Object toBuilder(Object obj) {
        double[] array = (double[])obj;
        array.getClass();
        DoubleArrayBuilder builder = new DoubleArrayBuilder();
        // The given array becomes the buffer and position starts at its length, so later
        // readElement calls append after the existing values.
        builder.buffer = array;
        builder.position = array.length;
        builder.ensureCapacity(10);
        return builder;
    }

    @Override
    public final Object emptyArray() {
        return new double[0];
    }

    @Override
    public final void writeContent(CompositeWriter encoder, Object obj, int i) {
        double[] content = (double[])obj;
        encoder.getClass();
        content.getClass();
        // Only the first i slots are written, each tagged with its own index; an i larger than the
        // array length throws ArrayIndexOutOfBoundsException.
        for (int j = 0; j < i; ++j) {
            encoder.writeDouble(this.descriptor, j, content[j]);
        }
    }
}
