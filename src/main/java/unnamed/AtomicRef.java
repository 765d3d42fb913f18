package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicRef {
    public volatile Object a;

    public static final AtomicReferenceFieldUpdater UPDATER;

    /**
     * Retries only when compareAndSet fails while the field still holds expect. Returns false once
     * another value is seen.
     */
    public final boolean compareAndSetValue(Object expect, Object update) {
        boolean result;
        for(;;) {

            result = false;
            // Utilizes CAS to ensure only a single thread updates the state
            if (UPDATER.compareAndSet(this, expect, update)) {
                result = true;
                break;
            }

            // Propagates failure if value does not match expectation
            if (UPDATER.get(this) != expect) {
                break;
            }
        }
        return result;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.a);
    }

    static {
        // The updater is bound to the volatile field by the name "a". Renaming that field breaks
        // class initialisation.
        UPDATER = AtomicReferenceFieldUpdater.newUpdater(AtomicRef.class, Object.class, "a");
    }
}
