/*
 * Protocol buffer message with two boolean flags and a presence bit field, plus one shared default
 * instance registered when the class loads. dispatchMethod answers the runtime's requests by
 * numeric code.
 */
package unnamed;

public final class ProtoSettings extends ProtoMessage {
        private static final unnamed.ProtoSettings DEFAULT_INSTANCE;
        static {
            unnamed.ProtoSettings protoSettings = new unnamed.ProtoSettings();
            ProtoMessage.registerDefaultInstance(unnamed.ProtoSettings.class, protoSettings);
            DEFAULT_INSTANCE = protoSettings;
        }
    
        private int bitField0;
        private boolean enabled_;
        private boolean paused_;
    
    @Override
    public final Object dispatchMethod(int i) {
            // Codes are shifted by one: 1 returns the byte 1, 3 returns schema info, 4 a new
            // instance, 5 a builder over the default instance and 6 the default itself; any other
            // code throws.
            switch (i - 1) {
                case 0:
                    return (byte) 1;
                case 2:
                    Object[] objArr = {"", "", ""};
                    unnamed.ProtoSettings protoSettings = DEFAULT_INSTANCE;
                    return new MessageSchemaInfo(protoSettings, "", objArr);
                case 3:
                    return new unnamed.ProtoSettings();
                case 4:
                    return new ProtoBuilder(DEFAULT_INSTANCE);
                case 5:
                    return DEFAULT_INSTANCE;
                default:
                    throw null;
            }
        }
    }
