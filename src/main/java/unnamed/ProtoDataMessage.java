/*
 * Message type whose dynamicMethod answers numbered requests with an init flag, message info, a
 * fresh instance, a builder, or the default instance registered at class load.
 */
package unnamed;

public final class ProtoDataMessage extends GeneratedMessageBase {
    private static final ProtoDataMessage DEFAULT_INSTANCE;
    private ProtoList items = ProtoLists.EMPTY_LIST;
    private int bitField0;
    private int type;
    private String name = "";

    static {
        ProtoDataMessage protoDataMessage = new ProtoDataMessage();
        DEFAULT_INSTANCE = protoDataMessage;
        GeneratedMessageBase.registerDefaultInstance(ProtoDataMessage.class, protoDataMessage);
    }

    @Override
    public final Object dynamicMethod(int n) {
        // After shifting to zero-based: n 1 returns byte 1, 3 message info, 4 a new instance, 5 a
        // builder and 6 the default instance; n 2 and any other value hit throw null, which throws
        // NullPointerException.
        int method = n - 1;
        if (method != 0) {
            if (method != 2) {
                if (method != 3) {
                    if (method != 4) {
                        if (method != 5) throw null;
                        return DEFAULT_INSTANCE;
                    }
                    return new MessageBuilder(DEFAULT_INSTANCE);
                }
                return new ProtoDataMessage();
            }
            Object[] objects = new Object[]{"", "", "", ""};
            return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
        }
        return (byte) 1;
    }
}
