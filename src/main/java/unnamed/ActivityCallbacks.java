package unnamed;

/** Marks the SDK's own screens (LocaleAwareActivity): nothing of this version calls a member on it. */
public interface ActivityCallbacks {
}
