/*
 * Protobuf-lite message carrying a version (field 1), key bytes (field 2) and key parameters
 * (field 3). A single default instance, registered when the class loads, backs parsing, builder
 * creation and the schema. dynamicMethod is what the runtime calls to create instances, builders
 * and the parser. Only params has a presence bit; version and key bytes fall back to zero and
 * ByteData.EMPTY.
 */
package unnamed;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite$MethodToInvoke;

public final class VersionedKeyMessage extends FrameHolder {
    public static final int KEY_VALUE_FIELD_NUMBER = 2;
    public static final int PARAMS_FIELD_NUMBER = 3;
    public static final int VERSION_FIELD_NUMBER = 1;
    private static final VersionedKeyMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    /**
     * Bit 0 is set when params is assigned; no other bit is used in this class.
     */
    private int bitField0_;
    private int version_;
    private ByteData keyValue_ = ByteData.EMPTY;
    private KeyParams params_;

    static {
        VersionedKeyMessage versionedKeyMessage = new VersionedKeyMessage();
        DEFAULT_INSTANCE = versionedKeyMessage;
        // Registering before any parse lets the runtime look up the default instance by class.
        FrameHolder.registerDefaultInstance(VersionedKeyMessage.class, versionedKeyMessage);
    }

    /**
     * Parses into a new message using the default instance as prototype; malformed bytes raise
     * InvalidMessageException.
     */
    public static VersionedKeyMessage parseFrom(ByteData bytes, ExtensionRegistry registry) throws InvalidMessageException {
        return (VersionedKeyMessage) FrameHolder.parseMessage(DEFAULT_INSTANCE, bytes, registry);
    }

    public static KeyMessageBuilder newBuilder() {
        return (KeyMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static MessageParser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite$MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new VersionedKeyMessage();
            case NEW_BUILDER:
                return new KeyMessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // Field names in declaration order, starting with the presence bitfield, for the
                // runtime's schema.
                Object[] objArr = new Object[]{"bitField0_", "version_", "keyValue_", "params_"};
                return new MessageInfo(DEFAULT_INSTANCE, "", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking on the class creates the parser once, and the volatile
                // field publishes it to other threads.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (VersionedKeyMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultParser();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports the message as initialized.
                return (byte) 1;
            default:
                // Any other request, such as SET_MEMOIZED_IS_INITIALIZED, ends in a
                // NullPointerException.
                throw null;
        }
    }

    public final int getVersion() {
        return this.version_;
    }

    public final void setParams(KeyParams params) {
        this.params_ = params;
        this.bitField0_ |= 1;
    }

    public final ByteData getKeyValue() {
        return this.keyValue_;
    }

    public final void setKeyValue(LiteralByteData keyValue) {
        this.keyValue_ = keyValue;
    }

    public final KeyParams getParams() {
        KeyParams params = this.params_;
        // Never returns null: an unset params yields the shared default instance.
        return params == null ? KeyParams.defaultInstance() : params;
    }
}
