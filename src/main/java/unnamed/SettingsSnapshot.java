package unnamed;

/** The messenger settings read at one moment. Nothing in the tree calls a member of it yet. */
public interface SettingsSnapshot {
}
