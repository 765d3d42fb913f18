/*
 * Serializes float arrays element by element through a shared INSTANCE backed by the float element
 * serializer. Decoding wraps an existing array in a growable builder and appends each decoded
 * float at the builder's size. Encoding writes floats by index.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public final class FloatArraySerializer extends AbstractSerializer {

    public static final FloatArraySerializer INSTANCE = new FloatArraySerializer(FloatElementSerializer.INSTANCE);

    public FloatArraySerializer(KSerializer kSerializer) {
        super(kSerializer);
    }

    @Override
    public final int arraySize(Object obj) {
        return ((float[]) obj).length;
    }

    @Override
    public final void readElement(StructureDecoder decoder, int index, Object obj) {
        GrowableFloatArray builder = (GrowableFloatArray) obj;
        float value = decoder.decodeFloatElement(descriptor, index);
        // items is read only after ensureRoom returns, so the write uses the array it leaves in
        // place.
        ArrayBuilderSupport.ensureRoom(builder);
        float[] asPrimitives = builder.items;
        int position = builder.size;
        builder.size = position + 1;
        asPrimitives[position] = value;
    }

    @Override
    public final Object toBuilder(Object obj) {
        float[] asPrimitives = (float[]) obj;
        GrowableFloatArray builder = new GrowableFloatArray();
        // The builder adopts the given array itself, and size starts at its length so new elements
        // follow the old ones. For example, a 3-float array gives size 3, and the next element
        // goes to index 3.
        builder.items = asPrimitives;
        builder.size = asPrimitives.length;
        builder.ensureCapacity(10);
        return builder;
    }

    @Override
    public final Object emptyArray() {
        return new float[0];
    }

    @Override
    public final void writeContent(StructureEncoder encoder, Object obj, int size) {
        float[] asPrimitives = (float[]) obj;
        // Only the first size entries are written, so size must not exceed the array length.
        for (int index = 0; index < size; index++) {
            encoder.encodeFloatElement(descriptor, index, asPrimitives[index]);
        }
    }
}
