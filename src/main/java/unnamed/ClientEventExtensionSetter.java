/*
 * Shared writer whose class loading calls FieldDescriptor.of once and whose rejectWrite always
 * throws EncodingErrors.unsupported for the given value.
 */
package unnamed;

public final class ClientEventExtensionSetter implements ObjectWriter {
    public static final ClientEventExtensionSetter INSTANCE = new ClientEventExtensionSetter();

    static {
        FieldDescriptor.of("messagingClientEventExtension");
    }

    @Override
    public final void rejectWrite(java.lang.Object value, java.lang.Object target) {
        throw EncodingErrors.unsupported(value);
    }
}
