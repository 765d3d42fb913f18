/*
 * Protobuf-lite message with two integer fields: key size (field 2) and version (field 3). A
 * static block creates the default instance and registers it with the base class. The base class's
 * generic machinery then calls dispatch to get new instances, builders, the field schema, the
 * default instance and the parser. Both parseFrom and newBuilder start from that default instance.
 */
package unnamed;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite$MethodToInvoke;

public final class KeyFormat extends FrameHolder {
    private static final KeyFormat DEFAULT_INSTANCE;
    public static final int KEY_SIZE_FIELD_NUMBER = 2;
    private static volatile ProtoParser PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 3;
    private int keySize_;
    private int version_;

    static {
        KeyFormat defaultInstance = new KeyFormat();
        DEFAULT_INSTANCE = defaultInstance;
        FrameHolder.registerDefaultInstance(KeyFormat.class, defaultInstance);
    }

    public static KeyFormatBuilder newBuilder() {
        return (KeyFormatBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KeyFormat parseFrom(ByteBlock data, ExtensionLookup extensionRegistry) throws InvalidProtocolException {
        return (KeyFormat) FrameHolder.parseFromInternal(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public final int getVersion() {
        return this.version_;
    }

    public final void setKeySize(int value) {
        this.keySize_ = value;
    }

    @Override
    public final Object dispatch(GeneratedMessageLite$MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new KeyFormat();
            case NEW_BUILDER:
                return new KeyFormatBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // These names must match the declared private fields, because the message info
                // refers to the fields by name.
                Object[] objects = new Object[]{"keySize_", "version_"};
                return new MessageInfoImpl(DEFAULT_INSTANCE, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked lazy creation: PARSER is volatile so a parser built under the
                // class lock is seen by other threads, and the second read inside the lock stops
                // two threads from each creating one.
                ProtoParser localParser = PARSER;
                if (localParser == null) {
                    synchronized (KeyFormat.class) {
                        localParser = PARSER;
                        if (localParser == null) {
                            localParser = new ReflectionParser();
                            PARSER = localParser;
                        }
                    }
                }
                return localParser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports the message as initialized without checking any field.
                return Byte.valueOf((byte) 1);
            default:
                throw null;
        }
    }

    public final int getKeySize() {
        return this.keySize_;
    }
}
