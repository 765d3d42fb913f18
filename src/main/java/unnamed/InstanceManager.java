package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The host side of a pigeon proxy API's instance manager: each object shared with Dart has one identifier.
 * Dart picks the identifiers of the objects it creates (below 65536); the host numbers its own from 65536 on.
 * The host keeps a strong reference until Dart says it no longer needs one (removeStrongReference); after that
 * the object is still found by identifier while something else keeps it alive. Once it is collected, the
 * finalization listener hears its identifier (at the manager's next use), so that Dart can forget it too.
 */
public final class InstanceManager {

    /** The first identifier of a host-created instance; Dart's are smaller. */
    public static final long MIN_HOST_CREATED_IDENTIFIER = 65536;

    private final Map<Long, Object> strongInstances = new HashMap<>();
    private final Map<Long, WeakReference<Object>> weakInstances = new HashMap<>();
    private final Map<Reference<?>, Long> referenceIdentifiers = new HashMap<>();
    private final ReferenceQueue<Object> collected = new ReferenceQueue<>();
    private long nextIdentifier = MIN_HOST_CREATED_IDENTIFIER;

    /** Hears the identifier of each instance that was collected. */
    public interface FinalizationListener {
        void onFinalize(long identifier);
    }

    public FinalizationListener finalizationListener;

    /** Adds an instance that Dart created, under Dart's identifier. */
    public synchronized void addInstance(final long identifier, final Object instance) {
        if (identifier < 0 || identifier >= MIN_HOST_CREATED_IDENTIFIER) {
            throw new IllegalArgumentException("Identifier must be >= 0 and < 65536: " + identifier);
        }
        if (weakInstances.containsKey(identifier)) {
            throw new IllegalArgumentException("Identifier has already been added: " + identifier);
        }
        put(identifier, instance);
    }

    /** Adds an instance that the host created and returns its new identifier. */
    public synchronized long addHostCreatedInstance(final Object instance) {
        if (containsInstance(instance)) {
            throw new IllegalArgumentException("Instance of " + instance.getClass() + " has already been added.");
        }
        final long identifier = nextIdentifier++;
        put(identifier, instance);
        return identifier;
    }

    private void put(final long identifier, final Object instance) {
        releaseCollected();
        final WeakReference<Object> reference = new WeakReference<>(instance, collected);
        strongInstances.put(identifier, instance);
        weakInstances.put(identifier, reference);
        referenceIdentifiers.put(reference, identifier);
    }

    /** Forgets the instances that were collected and tells the finalization listener. */
    private void releaseCollected() {
        for (Reference<?> reference; (reference = collected.poll()) != null; ) {
            final Long identifier = referenceIdentifiers.remove(reference);
            if (identifier == null) continue;
            weakInstances.remove(identifier);
            if (finalizationListener != null) finalizationListener.onFinalize(identifier);
        }
    }

    /** The instance of this identifier, or null when there is none (or it was collected). */
    public synchronized Object getInstance(final long identifier) {
        releaseCollected();
        final WeakReference<Object> reference = weakInstances.get(identifier);
        return reference == null ? null : reference.get();
    }

    public synchronized boolean containsInstance(final Object instance) {
        return getIdentifierForStrongReference(instance) != null;
    }

    /** The identifier of this very object (by identity, not equality), or null. */
    public synchronized Long getIdentifierForStrongReference(final Object instance) {
        releaseCollected();
        for (final Map.Entry<Long, WeakReference<Object>> entry : weakInstances.entrySet()) {
            final Object held = entry.getValue().get();
            if (held == instance) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** Dart no longer needs the host to keep this instance: drops the strong reference and returns it. */
    public synchronized Object remove(final long identifier) {
        return strongInstances.remove(identifier);
    }

    /** Forgets every instance (Dart's hot restart). */
    public synchronized void clear() {
        strongInstances.clear();
        weakInstances.clear();
        referenceIdentifiers.clear();
    }
}
