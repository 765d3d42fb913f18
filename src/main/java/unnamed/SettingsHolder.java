package unnamed;

/** The settings a client started with. */
public final class SettingsHolder {
    public SettingsSnapshot settings;
}
