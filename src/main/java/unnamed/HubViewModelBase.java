/*
 * Abstract base whose subclasses supply the hub's HubContent through content().
 */
package unnamed;

public abstract class HubViewModelBase extends MapFactory {
    public abstract HubContent content();
}
