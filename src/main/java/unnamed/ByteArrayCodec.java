/*
 * Serializes byte arrays element by element on top of a serializer base, moving between a plain
 * byte array and a growable builder. Decoding starts from newEmpty or toBuilder and appends one
 * byte per readElement, while encoding writes the first i bytes through writeElements.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public final class ByteArrayCodec extends AbstractSerializer {
    public static final ByteArrayCodec INSTANCE = new ByteArrayCodec(ByteElementSerializer.INSTANCE);

    @Override
    public final int getSize(Object obj) {
        byte[] bArr = (byte[]) obj;
        bArr.getClass();
        return bArr.length;
    }

    @Override
    public final void readElement(ElementReader elementReader, int i, Object obj) {
        ByteBuilder byteBuilder = (ByteBuilder) obj;
        byteBuilder.getClass();
        byte value = elementReader.decodeByteElement(descriptor, i);
        // Capacity is ensured before the write so the slot at size exists; size then moves past
        // the new byte.
        ArrayBuilderSupport.ensureCapacityDefault(byteBuilder);
        byte[] bArr = byteBuilder.bytes;
        int i2 = byteBuilder.size;
        byteBuilder.size = i2 + 1;
        bArr[i2] = value;
    }

    @Override
    public final Object toBuilder(Object obj) {
        byte[] bArr = (byte[]) obj;
        bArr.getClass();
        ByteBuilder byteBuilder = new ByteBuilder();
        // The builder takes the given array itself as storage, with size equal to its length,
        // before capacity 10 is requested.
        byteBuilder.bytes = bArr;
        byteBuilder.size = bArr.length;
        byteBuilder.ensureCapacity(10);
        return byteBuilder;
    }

    @Override
    public final Object newEmpty() {
        return new byte[0];
    }

    @Override
    public final void writeElements(ElementWriter elementWriter, Object obj, int i) {
        byte[] bArr = (byte[]) obj;
        elementWriter.getClass();
        bArr.getClass();
        // Writes indices 0 to i-1, so i must not exceed the array length.
        for (int i2 = 0; i2 < i; i2++) {
            elementWriter.encodeByteElement(descriptor, i2, bArr[i2]);
        }
    }

    public ByteArrayCodec(KSerializer serializer) {
        super(serializer);
    }
}
