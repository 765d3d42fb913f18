/*
 * Pairs a ClientFactory getter with whatever BooleanState declares.
 */
package unnamed;

public interface ClientFactoryProvider extends BooleanState {
    ClientFactory getFactory();
}
