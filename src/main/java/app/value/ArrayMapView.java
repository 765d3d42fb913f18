/*
 * Presents alternating Value2 keys and values as a Map by backing AbstractMap with an array-mode
 * EntrySetView.
 */
package app.value;

import value.Value2;

import java.util.AbstractMap;
import java.util.Set;

public final class ArrayMapView
  extends AbstractMap {
  public final Value2[] kvs;

  public ArrayMapView(Value2[] kvs) {
    this.kvs = kvs;
  }

  @Override
  public final Set entrySet() {
    return new EntrySetView(this.kvs);
  }
}
