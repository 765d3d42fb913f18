/*
 * Presents several map-like backing objects as one Set of entries, with kind choosing how each
 * operation casts and drives source. Kind 2 wraps a SortedArrayMap, 4 a CompactMap, 3 an
 * IndexedSequence, 1 an ArrayEntry array, 0 an IndexedArrayMap, and every other kind, including 5,
 * a NullKeyMap. Only kinds 2 and 5 add and remove through the source; other kinds fall back to
 * AbstractSet, whose add throws UnsupportedOperationException and whose contains and remove walk
 * iterator().
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public class MapCollectionSet extends AbstractSet
{
    // selects which kind of collection source is and how this set views it
    public final int kind;
    public final Object source;

    public MapCollectionSet(int kind, Object source) {
        super();
        this.kind = kind;
        this.source = source;
    }

    /**
     * Kind 1 view over an entry array; size() reports half its length, so the array is read as
     * pairs of slots.
     */
    public MapCollectionSet(ArrayEntry[] source) {
        super();
        this.kind = 1;
        this.source = source;
    }

    @Override
    public boolean add(Object o) {
        switch (this.kind) {
            default: {
                return super.add(o);
            }
            case 5: {
                final Map.Entry entry = (Map.Entry)o;
                if (this.contains(entry)) break;
                // Only a null key is written through for kind 5; any other new key is reported as
                // unsupported and add returns false.
                if (entry.getKey() == null) {
                    ((NullKeyMap)this.source).putNullKey(entry.getValue());
                    return true;
                }
                ErrorReporter.reportUnsupported();
                break;
            }
            case 2: {
                final Map.Entry entry = (Map.Entry)o;
                if (this.contains(entry)) break;
                ((SortedArrayMap)this.source).putSorted((Comparable)entry.getKey(), entry.getValue());
                return true;
            }
        }
        return false;
    }

    @Override
    public void clear() {
        switch (this.kind) {
            default: {
                super.clear();
                return;
            }
            case 5: {
                ((NullKeyMap)this.source).clear();
                return;
            }
            case 2: {
                ((SortedArrayMap)this.source).clear();
                break;
            }
        }
    }

    @Override
    public boolean contains(final Object o) {
        switch (this.kind) {
            default: {
                return super.contains(o);
            }
            case 5: {
                final Map.Entry entry = (Map.Entry)o;
                final Object key = entry.getKey();
                final Object v = ((NullKeyMap)this.source).get(key);
                final Object value = entry.getValue();
                // The same reference, including both null, skips equals and reaches the final
                // return true.
                if (v != value) {
                    return v != null && v.equals(value);
                }
                break;
            }
            case 4: {
                final Map.Entry entry2 = (Map.Entry)o;
                final Object key2 = entry2.getKey();
                // the looked-up value is compared with the entry's value, as in the other kinds
                final Object v2 = ((CompactMap)this.source).get(key2);
                final Object value2 = entry2.getValue();
                if (v2 != value2) {
                    return v2 != null && v2.equals(value2);
                }
                break;
            }
            case 2: {
                final Map.Entry entry3 = (Map.Entry)o;
                final Object key3 = entry3.getKey();
                final Object v3 = ((SortedArrayMap)this.source).get(key3);
                final Object value3 = entry3.getValue();
                if (v3 != value3) {
                    return v3 != null && v3.equals(value3);
                }
                break;
            }
        }
        return true;
    }

    @Override
    public Iterator iterator() {
        switch (this.kind) {
            default: {
                return (Iterator)new MapEntryIterator((NullKeyMap)this.source, 1);
            }
            case 4: {
                return new CompactMapIterator((CompactMap)this.source);
            }
            case 3: {
                return new EntrySetIterator(this, 0);
            }
            case 2: {
                return (Iterator)new MapEntryIterator((SortedArrayMap)this.source, 0);
            }
            case 1: {
                return (Iterator)new PairArrayIterator((ArrayEntry[])this.source, 1);
            }
            case 0: {
                return (Iterator)new ArrayMapIterator((IndexedArrayMap)this.source);
            }
        }
    }

    @Override
    public boolean remove(final Object o) {
        switch (this.kind) {
            default: {
                return super.remove(o);
            }
            case 5: {
                if (!this.contains(o)) {
                    return false;
                }
                final Object key = ((Map.Entry)o).getKey();
                ((NullKeyMap)this.source).remove(key);
                break;
            }
            case 2: {
                if (!this.contains(o)) {
                    return false;
                }
                final Object key2 = ((Map.Entry)o).getKey();
                ((SortedArrayMap)this.source).remove(key2);
                break;
            }
        }
        return true;
    }

    @Override
    public final int size() {
        switch (this.kind) {
            default: {
                return ((NullKeyMap)this.source).size();
            }
            case 4: {
                return ((CompactMap)this.source).size;
            }
            case 3: {
                return ((IndexedSequence)this.source).size;
            }
            case 2: {
                return ((SortedArrayMap)this.source).size();
            }
            case 1: {
                return ((ArrayEntry[])this.source).length / 2;
            }
            case 0: {
                return ((IndexedArrayMap)this.source).size;
            }
        }
    }
}
