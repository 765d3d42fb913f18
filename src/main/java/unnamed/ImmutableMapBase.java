/*
 * Read-only Map base whose mutators all throw UnsupportedOperationException, while lookups go
 * through the subclass's get. The entry, key and value views are built on first request from the
 * ImmutableMapImpl keys array and size and cached in transient fields, so every concrete subclass
 * must be an ImmutableMapImpl or those casts fail. Serialization goes through writeReplace to
 * SerializedForm, and direct deserialization is refused. copyOf and newBuilder both produce
 * instances through CachedResult.
 */
package unnamed;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

public abstract class ImmutableMapBase implements Map, Serializable {

    private static final long serialVersionUID = 912559;

    /**
     * View caches are transient, so they are rebuilt on demand after deserialization instead of
     * being written out.
     */
    public transient EntrySetView entrySetView;

    public transient KeySetView keySetView;

    public transient ValuesView valuesView;

    public static CachedResult newBuilder() {
        return new CachedResult(4, 8);
    }

    /**
     * An existing immutable instance is returned as is unless it is also a SortedMap, in which
     * case its entries are copied into a new map.
     */
    public static ImmutableMapBase copyOf(Map map) {
        if ((map instanceof ImmutableMapBase) && !(map instanceof SortedMap)) {
            ImmutableMapBase immutableMapBase = (ImmutableMapBase) map;
            return immutableMapBase;
        }
        Set setEntrySet = map.entrySet();
        // Because a Set is always a Collection, the capacity is the entry count, e.g. a 5-entry
        // map pre-sizes the builder to 5.
        int initialCapacity = setEntrySet instanceof Collection
                ? ((Collection) setEntrySet).size()
                : 4;
        CachedResult cachedResult = new CachedResult(initialCapacity, 8);
        cachedResult.addAll((Set) setEntrySet);
        return cachedResult.build(true);
    }

    /**
     * Refuses plain deserialization; streams must carry the SerializedForm produced by
     * writeReplace.
     */
    private void readObject(ObjectInputStream objectInputStream) throws InvalidObjectException {
        throw new InvalidObjectException("Use SerializedForm");
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean containsKey(Object obj) {
        // Relies on get returning null for absent keys, so a key mapped to null reads as missing;
        // getOrDefault follows the same rule and returns the default for it.
        return get(obj) != null;
    }

    @Override
    public final boolean containsValue(Object obj) {
        return values().contains(obj);
    }

    @Override
    public final ImmutableSetView entrySet() {
        EntrySetView entrySetView = this.entrySetView;
        if (entrySetView != null) {
            return entrySetView;
        }
        ImmutableMapImpl immutableMapImpl = (ImmutableMapImpl) this;
        return this.entrySetView =
                new EntrySetView(immutableMapImpl, immutableMapImpl.keys, immutableMapImpl.size);
    }

    @Override
    public final boolean equals(Object obj) {
        return PendingIntentFactory.mapEquals(this, obj);
    }

    @Override
    public final Object getOrDefault(Object obj, Object obj2) {
        Object obj3 = get(obj);
        return obj3 != null ? obj3 : obj2;
    }

    @Override
    public final int hashCode() {
        return InstrumentUtils.hashOf(entrySet());
    }

    @Override
    public final boolean isEmpty() {
        return ((ImmutableMapImpl) this).size() == 0;
    }

    @Override
    public final ImmutableSetView keySet() {
        KeySetView keySetView = this.keySetView;
        if (keySetView != null) {
            return keySetView;
        }
        ImmutableMapImpl immutableMapImpl = (ImmutableMapImpl) this;
        // Keys and values views wrap the same keys array and size; only the first ValuesView
        // argument differs, 0 here and 1 in values().
        ValuesView infoValueSet =
                new ValuesView(0, immutableMapImpl.size, immutableMapImpl.keys);
        return this.keySetView = new KeySetView(immutableMapImpl, infoValueSet);
    }

    @Override
    public final Object put(Object obj, Object obj2) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void putAll(Map map) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        int s = ((ImmutableMapImpl) this).size;
        Callbacks.checkNonNegative(s, "size");
        // Pre-sizes the buffer at 8 chars per entry, capped at 2^30; a 3-entry map starts at 24.
        StringBuilder sb =
                new StringBuilder(
                        (int) Math.min(s * 8L, 1073741824L));
        sb.append('{');
        // z marks the first entry so separators go only between entries, giving output such as
        // {a=1, b=2}.
        boolean z = true;
        EntryIterator impl = ((EntrySetView) entrySet()).iterator();
        while (true) {
            EntryIteratorImpl entryIteratorImpl = (EntryIteratorImpl) impl;
            if (!entryIteratorImpl.hasNext()) {
                sb.append('}');
                return sb.toString();
            }
            Map.Entry entry = (Map.Entry) entryIteratorImpl.next();
            if (!z) {
                sb.append(", ");
            }
            sb.append(entry.getKey());
            sb.append('=');
            sb.append(entry.getValue());
            z = false;
        }
    }

    @Override
    public final ImmutableCollectionView values() {
        ValuesView valuesView = this.valuesView;
        if (valuesView != null) {
            return valuesView;
        }
        ImmutableMapImpl immutableMapImpl = (ImmutableMapImpl) this;
        return this.valuesView =
                new ValuesView(1, immutableMapImpl.size, immutableMapImpl.keys);
    }

    /**
     * Java serialization writes a SerializedForm built from this map in place of the map itself.
     */
    public Object writeReplace() {
        return new SerializedForm(this);
    }

    @Override
    public abstract Object get(Object obj);
}
