/*
 * Singleton state object that prints as None.
 */
package app.session2;

public final class NoneState extends DiagnosticsUtils {
    public static final NoneState NONE = new NoneState();

    @Override
    public final String toString() {
        return "None";
    }
}
