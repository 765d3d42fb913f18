/*
 * Holds one shared Symbol constant, NO_OWNER, created once when the class loads.
 */
package unnamed;

public abstract class OwnerConstants {
    public static final Symbol NO_OWNER = new Symbol("NO_OWNER", 9);
}
