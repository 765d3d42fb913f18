/*
 * Protobuf-lite message with a version (field 1) and a params message (field 3), built on the
 * shaded protobuf runtime. The static block registers one default instance. The builder, parser
 * and message-info requests are all served by j from that instance.
 */
package unnamed;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite$MethodToInvoke;

public final class ConfigMessage extends gf4 {
    private static final ConfigMessage DEFAULT_INSTANCE;
    public static final int PARAMS_FIELD_NUMBER = 3;
    private static volatile qv7 PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    private int bitField0_;
    private ConfigParams params_;
    private int version_;

    static {
        ConfigMessage defaultInstance = new ConfigMessage();
        DEFAULT_INSTANCE = defaultInstance;
        gf4.w(ConfigMessage.class, defaultInstance);
    }

    public static CloneableSourceWrapper newBuilder() {
        return (CloneableSourceWrapper) ConfigMessage.DEFAULT_INSTANCE.i();
    }

    public static ConfigMessage parseFrom(cx0 bytes, xl3 extensionRegistry) throws jk5 {
        return (ConfigMessage) gf4.t(ConfigMessage.DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public final int getVersion() {
        return this.version_;
    }

    public final void setParams(ConfigParams params) {
        this.params_ = params;
        // Sets bit 0 of bitField0_ to record that params is present. Without this bit,
        // serialisation treats the field as unset.
        this.bitField0_ |= 1;
    }

    @Override
    public final Object j(GeneratedMessageLite$MethodToInvoke method) {
        switch(method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ConfigMessage();
            }
            case NEW_BUILDER: {
                return new CloneableSourceWrapper(ConfigMessage.DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                // The field names are listed in the order the runtime reads them, so they must
                // stay in step with the declared fields.
                return new ev8(ConfigMessage.DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "version_", "params_"});
            }
            case GET_DEFAULT_INSTANCE: {
                return ConfigMessage.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked lazy creation of the parser. PARSER is volatile, so a thread
                // seeing it as non-null also sees it fully built, and the second check under the
                // class lock stops a second parser being made.
                qv7 parser = ConfigMessage.PARSER;
                if(parser == null) {
                    synchronized(ConfigMessage.class) {
                        parser = ConfigMessage.PARSER;
                        if(parser == null) {
                            parser = new ef4();
                            ConfigMessage.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Returns 1, which reports the message as always initialised, since it has no
                // required fields.
                return (byte)1;
            }
            default: {
                // Any other request throws a NullPointerException.
                throw null;
            }
        }
    }

    public final ConfigParams getParams() {
        ConfigParams params = this.params_;
        // Never returns null. An unset params field yields the ConfigParams default instance.
        return params == null ? ConfigParams.getDefaultInstance() : params;
    }
}
