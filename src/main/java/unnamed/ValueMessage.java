/*
 * A lite message with one optional metadata field, whose presence is tracked by bit 0 of
 * bitField0, and a one-of value whose active member is recorded in valueCase (0 when unset, else
 * 2, 3, 4, 5, 7 or 8). Static setters write straight into a message instance, and setting any
 * one-of member replaces whichever member was there before. The shared default instance,
 * registered at class initialization, backs newBuilder and the dynamicMethod cases that create
 * instances, builders and field metadata.
 */
package unnamed;

public final class ValueMessage extends LiteMessage {

    private int bitField0;
    private int valueCase = 0;
    private Object value;
    private ProtoSettings details;
    private ValueMetadata metadata;

    private static final ValueMessage DEFAULT_INSTANCE;

    public static ValueMessageBuilder newBuilder() {
        return (ValueMessageBuilder) ValueMessage.DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * getClass() throws NullPointerException for a null metadata before any field changes.
     */
    public static void setMetadata(final ValueMessage message, final ValueMetadata metadata) {
        metadata.getClass();
        message.metadata = metadata;
        message.bitField0 |= 0x1;
    }

    public static void setOneofValue2(final ValueMessage message, final OneofValue2 oneofValue) {
        message.value = oneofValue;
        message.valueCase = 2;
    }

    public static void setOneofValue3(final ValueMessage message, final OneofValue3 oneofValue) {
        message.value = oneofValue;
        message.valueCase = 3;
    }

    public static void setOneofValue4(final ValueMessage message, final OneofValue4 oneofValue) {
        message.value = oneofValue;
        message.valueCase = 4;
    }

    public static void setOneofValue5(final ValueMessage message, final OneofValue5 oneofValue) {
        message.value = oneofValue;
        message.valueCase = 5;
    }

    public static void setOneofValue7(final ValueMessage message, final OneofValue7 oneofValue) {
        // Rejects null with a NullPointerException before value or valueCase change.
        oneofValue.getClass();
        message.value = oneofValue;
        message.valueCase = 7;
    }

    public static void setOneofValue8(final ValueMessage message, final OneofValue8 oneofValue) {
        message.value = oneofValue;
        message.valueCase = 8;
    }

    @Override
    public final Object dynamicMethod(final int n) {
        // The code is shifted down by one. Code 1 returns byte 1. Code 3 returns the field table,
        // which lists the one-of member classes in case order. Code 4 creates an empty message,
        // code 5 a builder and code 6 returns the default instance.
        switch (n - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                return new MessageInfoTable(ValueMessage.DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", OneofValue2.class, OneofValue3.class, OneofValue4.class, OneofValue5.class, "", OneofValue7.class, OneofValue8.class});
            }
            case 3: {
                return new ValueMessage();
            }
            case 4: {
                return new ValueMessageBuilder(ValueMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return ValueMessage.DEFAULT_INSTANCE;
            }
            default: {
                // Any other code, including 2 and anything above 6, throws NullPointerException.
                throw null;
            }
        }
    }

    static {
        // Created at class initialization so that newBuilder and dynamicMethod always find an
        // instance.
        DEFAULT_INSTANCE = new ValueMessage();
        LiteMessage.registerDefaultInstance(ValueMessage.class, DEFAULT_INSTANCE);
    }
}
