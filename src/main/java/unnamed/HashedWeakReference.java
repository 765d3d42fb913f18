/*
 * Weak reference serving as a map node. The hash is stored at construction, so it stays available
 * after the key is collected and getKey returns null. next returns null unless a subclass
 * overrides it.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public abstract class HashedWeakReference extends WeakReference implements MapNode {
    public final int hash;

    public HashedWeakReference(ReferenceQueue referenceQueue, Object referent, int hash) {
        super(referent, referenceQueue);
        this.hash = hash;
    }

    @Override
    public MapNode next() {
        return null;
    }

    @Override
    public final int getHash() {
        return this.hash;
    }

    @Override
    public final Object getKey() {
        return super.get();
    }
}
