/*
 * Lookup of a ServiceProvider by Class, plus a check of whether one exists.
 */
package unnamed;

public interface ProviderRegistry {
    ServiceProvider findProvider(Class cls);

    boolean hasProvider(Class cls);
}
