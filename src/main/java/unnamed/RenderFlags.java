/*
 * Mutable holder of three boolean flags and one counter, defaulting to false and 0.
 */
package unnamed;

public final class RenderFlags {
    public boolean isEnabled;
    public boolean isVisible;
    public boolean isLoading;
    public int count;
}
