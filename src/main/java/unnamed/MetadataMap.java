/*
 * Small insertion-ordered map from TypeToken2 keys to values, kept in one flat array of
 * alternating keys and values. Lookups scan linearly with equals. put replaces the value of a key
 * that cannot repeat, and otherwise appends a new pair, doubling the array when needed. get casts
 * the stored value to the key's valueClass.
 */
package unnamed;

import java.util.Arrays;

public final class MetadataMap extends TrieNode {
    // keys and values are stored interleaved: key at 2 * i, value at 2 * i + 1
    public Object[] entries;
    public int count;

    @Override
    public final int size() {
        return this.count;
    }

    @Override
    public final TypeToken2 keyAt(int i) {
        // Only the upper bound is checked here; a negative i reaches the array access instead.
        if (i >= this.count) {
            throw new IndexOutOfBoundsException();
        }
        return (TypeToken2) this.entries[(i * 2)];
    }

    @Override
    public final Object valueAt(int i) {
        if (i >= this.count) {
            throw new IndexOutOfBoundsException();
        }
        return this.entries[(i * 2) + 1];
    }

    @Override
    public final Object get(TypeToken2 typeToken) {
        int index = indexOf(typeToken);
        if (index != -1) {
            // Class.cast throws ClassCastException if the stored value is not of the key's
            // valueClass. For a repeatable key, indexOf finds the first pair, so the earliest
            // value wins.
            return typeToken.valueClass.cast(this.entries[(index * 2) + 1]);
        }
        return null;
    }

    public final void put(TypeToken2 typeToken, Object obj) {
        int index;
        // For repeatable keys the lookup is skipped, so each put appends another pair even when
        // the key is already present.
        if (!typeToken.canRepeat && (index = indexOf(typeToken)) != -1) {
            Guards.checkNotNull(obj, "metadata value");
            this.entries[(index * 2) + 1] = obj;
            return;
        }
        int newCount = this.count + 1;
        Object[] array = this.entries;
        // The array needs 2 * newCount slots. For example, with length 8 and count 4, newCount 5
        // needs 10 slots, so the array grows to 16.
        if (newCount + newCount > array.length) {
            array = Arrays.copyOf(array, array.length * 2);
            this.entries = array;
        }
        int slot = this.count;
        array[slot * 2] = typeToken;
        Guards.checkNotNull(obj, "metadata value");
        array[(slot * 2) + 1] = obj;
        this.count++;
    }

    public final int indexOf(TypeToken2 typeToken) {
        int i = 0;
        while (true) {
            if (i >= this.count) {
                return -1;
            }
            if (this.entries[i * 2].equals(typeToken)) {
                return i;
            }
            i++;
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Metadata{");
        for (int i = 0; i < this.count; i++) {
            sb.append(" '");
            sb.append(this.keyAt(i));
            sb.append("': ");
            sb.append(this.valueAt(i));
        }
        sb.append(" }");
        return sb.toString();
    }
}
