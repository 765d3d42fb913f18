/*
 * Bundles a WorkSpecStore with a BoundedCache created with the argument 3 for each new instance.
 */
package unnamed;

public final class ChannelCache {
    public final WorkSpecStore channel;
    public final BoundedCache cache;

    public ChannelCache(WorkSpecStore workSpecStore) {
        this.channel = workSpecStore;
        this.cache = new BoundedCache(3);
    }
}
