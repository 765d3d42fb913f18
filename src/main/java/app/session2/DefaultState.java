/*
 * Exposes one shared EventReporter instance through INSTANCE; the subclass adds no behaviour.
 */
package app.session2;

public final class DefaultState extends EventReporter {

    public static final DefaultState INSTANCE = new DefaultState();
}
