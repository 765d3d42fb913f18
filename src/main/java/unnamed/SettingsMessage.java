/*
 * A message with an enabled flag, an options list and a name. Its single default instance is
 * registered with MessageBase when the class loads, and dispatchMethod hands it out.
 */
package unnamed;

public final class SettingsMessage extends MessageBase {
    private static final SettingsMessage DEFAULT_INSTANCE = new SettingsMessage();
    private int bitField0_;
    private boolean enabled;
    private MessageList options_ = MessageArrayList.EMPTY;
    private String name_ = "";

    static {
        MessageBase.registerDefaultInstance(SettingsMessage.class, DEFAULT_INSTANCE);
    }

    public static SettingsMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void getDefaultInstance(SettingsMessage settingsMessage, boolean z) {
        // Sets bit 2 of bitField0_ to record that enabled was set explicitly, so a false value
        // still counts as present.
        settingsMessage.bitField0_ |= 2;
        settingsMessage.enabled = z;
    }

    @Override
    public final Object dispatchMethod(int i) {
        // Case 1 returns byte 1, 3 a RawMessageInfo, 4 a fresh empty message, 5 a RequestWrapper
        // over the default, and 6 the default itself. Any other number, including 2, throws a
        // NullPointerException through throw null.
        switch (i) {
            case 1:
                return (byte) 1;
            case 3:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", SettingsOption.class, "", ""});
            case 4:
                return new SettingsMessage();
            case 5:
                return new RequestWrapper(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
