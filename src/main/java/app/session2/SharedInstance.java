/*
 * Exposes a single shared instance of a BaseNoop subclass that adds no members.
 */
package app.session2;

public final class SharedInstance extends BaseNoop {
    public static final SharedInstance INSTANCE = new SharedInstance();
}
