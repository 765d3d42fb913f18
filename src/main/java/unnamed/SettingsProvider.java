package unnamed;

/** Supplies the messenger settings as they are now. */
public interface SettingsProvider {
    Object get();
}
