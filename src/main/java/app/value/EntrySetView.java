/*
 * Gives one Set of map entries over five kinds of backing store, chosen by the type code kept next
 * to the store in base. size and iterator switch on the code for every kind. add, remove, contains
 * and clear act on the map directly only for kinds 1 and 2; the other kinds fall back to
 * AbstractSet's iterator-based behaviour.
 */
package app.value;

import androidx.datastore.preferences.protobuf.h0_2;
import androidx.datastore.preferences.protobuf.j0_2;

import com.google.android.gms.internal.measurement.K0_2;
import com.google.android.gms.internal.measurement.u_2;
import com.google.android.gms.internal.measurement.w8;

import value.Value2;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public class EntrySetView extends AbstractSet {
  /**
   * Backing kind:
   *   0 - array of alternating keys and values
   *   1 - h0_2 map
   *   2 - K0_2 map
   *   3 - w8
   *   other - arraymap.IndexedMap
   * */
  public final int type;
  /**
   * Cast to the kind named by type on each call, so a mismatched type and base fail with
   * ClassCastException only when a method is used.
   */
  public final Object base;

  public EntrySetView(Value2[] array) {
    this.type = 0;
    this.base = array;
  }

  public EntrySetView(int type, Map map) {
    this.type = type;
    this.base = map;
  }

  public EntrySetView(w8 set) {
    this.type = 3;
    this.base = Objects.requireNonNull(set);
  }

  @Override
  public final int size() {
    switch (type) {
      case 0:
        // The array holds key, value pairs, so six elements give three entries; an odd trailing
        // element is not counted.
        return ((Value2[]) base).length / 2;
      case 1:
        return ((h0_2) base).size();
      case 2:
        return ((K0_2) base).size();
      case 3:
        return ((w8) base).e;
      default:
        return ((arraymap.IndexedMap) base).size;
    }
  }

  @Override
  public Iterator iterator() {
    switch (type) {
      case 0:
        return new ArrayIterator((Value2[]) base, 1);
      case 1:
        return new j0_2((h0_2) base);
      case 2:
        return new j0_2((K0_2) base);
      case 3:
        return new u_2(this, 1);
      default:
        return new arraymap.IndexedMapIterator((arraymap.IndexedMap) base);
    }
  }

  @Override
  public boolean add(Object o) {
    switch (type) {
      case 1: {
        Map.Entry ent = (Map.Entry) o;
        // Adds only if the map does not already hold this key with an equal value. A key mapped to
        // a different value is not contained, so the call proceeds and returns true. The key is
        // cast to Comparable, so any other key type throws ClassCastException.
        if (!contains(ent)) {
          ((h0_2)base).h((Comparable)ent.getKey(), ent.getValue());
          return true;
        } else {
          return false;
        }
      }
      case 2: {
        Map.Entry ent = (Map.Entry) o;
        if (!contains(ent)) {
          ((K0_2)base).d((Comparable)ent.getKey(), ent.getValue());
          return true;
        } else {
          return false;
        }
      }
      default:
        return super.add(o);
    }
  }

  @Override
  public boolean remove(Object o) {
    switch (type) {
      case 1: {
        Map.Entry ent = (Map.Entry) o;
        // Removes by key only when the stored value equals the entry's value. An entry with a
        // stale value leaves the map unchanged and returns false.
        if (contains(ent)) {
          ((h0_2)base).remove(ent.getKey());
          return true;
        } else {
          return false;
        }
      }
      case 2: {
        Map.Entry ent = (Map.Entry) o;
        if (contains(ent)) {
          ((K0_2)base).remove(ent.getKey());
          return true;
        } else {
          return false;
        }
      }
      default:
        return super.remove(o);
    }
  }

  @Override
  public boolean contains(Object o) {
    switch (type) {
      case 1: {
        Map.Entry ent = (Map.Entry) o;
        Object realValue = ((h0_2)base).get(ent.getKey());
        Object expectedValue = ent.getValue();
        // Null-aware comparison: two nulls match, otherwise the stored value's equals decides. A
        // non-entry argument has already thrown ClassCastException at the cast.
        return realValue == expectedValue || (realValue != null && realValue.equals(expectedValue));
      }
      case 2: {
        Map.Entry ent = (Map.Entry) o;
        Object realValue = ((K0_2)base).get(ent.getKey());
        Object expectedValue = ent.getValue();
        return realValue == expectedValue || (realValue != null && realValue.equals(expectedValue));
      }
      default:
        // For the other kinds, AbstractCollection searches element by element through iterator().
        return super.contains(o);
    }
  }

  @Override
  public void clear() {
    switch (type) {
      case 1:
        ((h0_2)base).clear();
        return;
      case 2:
        ((K0_2)base).clear();
        return;
      default:
        // For the other kinds, AbstractCollection clears through the iterator's remove, so the
        // result depends on the iterator for that kind.
        super.clear();
        return;
    }
  }
}
