/*
 * A holder whose value is read through a CacheReference that starts as ConcurrentCacheMap.INITIAL.
 */
package unnamed;

public class ObservableValueHolder extends HolderBase implements StateProvider {
    /**
     * Volatile, so a reference replaced on one thread is seen by getState and getValue on other
     * threads.
     */
    public volatile CacheReference state = ConcurrentCacheMap.INITIAL;

    public ObservableValueHolder(int i, Object obj) {
        super(i, obj);
    }

    @Override
    public final CacheReference getState() {
        return this.state;
    }

    @Override
    public final Object getValue() {
        return this.state.get();
    }
}
