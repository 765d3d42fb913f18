/*
 * Supplies a RequestData through a single no-argument getter.
 */
package unnamed;

public interface RequestProvider {
    RequestData getRequest();
}
