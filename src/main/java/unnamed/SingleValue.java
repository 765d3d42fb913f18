package unnamed;

/**
 * Enum with exactly one constant, so only one instance exists.
 */
public enum SingleValue {
    VALUE
}
