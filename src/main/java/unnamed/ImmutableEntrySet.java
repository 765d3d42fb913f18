/*
 * A read-only list view over an ImmutableMapData whose keys and values sit interleaved in one
 * array; each pair is returned as an immutable map entry.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

public final class ImmutableEntrySet extends AbstractImmutableList {
  public final ImmutableMapData backing;

  public ImmutableEntrySet(ImmutableMapData map) {
    this.backing = map;
  }

  @Override
  public final boolean isPartialView() {
    return true;
  }

  @Override
  public final Object get(int index) {
    RectUtils.checkElementIndex(index, backing.size);
    Object[] table = backing.keysAndValues;
    // Entry 2, for example, reads its key from slot 4 and its value from slot 5.
    int keyIndex = 2 * index;
    Object key = Objects.requireNonNull(table[keyIndex]);
    Object value = Objects.requireNonNull(table[keyIndex + 1]);
    return new AbstractMap.SimpleImmutableEntry<>(key, value);
  }

  @Override
  public final int size() {
    return backing.size;
  }
}
