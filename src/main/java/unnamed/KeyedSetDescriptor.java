/*
 * Builds a text descriptor from two sets of entries. The base entries are formatted once at
 * construction, while the locked entries are copied from a shared HashSet at each describe call
 * and appended after them.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class KeyedSetDescriptor {

  public final String baseKey;
  public final DelegatingHolder lockedSet;

  public KeyedSetDescriptor(Set baseEntries, DelegatingHolder lockedSet) {
    this.baseKey = toKeyString(baseEntries);
    this.lockedSet = lockedSet;
  }

  /**
   * Writes each entry as name/version, separated by single spaces, e.g. entries a/1 and b/2 give
   * "a/1 b/2"; an empty set gives an empty string.
   */
  public static String toKeyString(Set entries) {
    StringBuilder sb = new StringBuilder();
    Iterator entryIterator = entries.iterator();
    while (entryIterator.hasNext()) {
      SetEntry entry = (SetEntry) entryIterator.next();
      sb.append(entry.name);
      sb.append('/');
      sb.append(entry.version);
      if (entryIterator.hasNext()) {
        sb.append(' ');
      }
    }
    return sb.toString();
  }

  public final String describe() {
    DelegatingHolder lockedSet = this.lockedSet;
    Set lockedEntries;
    // Copies the set while holding its monitor, so the snapshot is taken under the same lock that
    // any other code synchronizing on that set holds.
    synchronized ((HashSet) lockedSet.target) {
      lockedEntries = Collections.unmodifiableSet(new LinkedHashSet((HashSet) lockedSet.target));
    }
    // With no locked entries the base key is returned alone, with no trailing space.
    if (lockedEntries.isEmpty()) {
      return baseKey;
    }
    StringBuilder sb = new StringBuilder(baseKey).append(' ');
    sb.append(KeyedSetDescriptor.toKeyString(lockedEntries));
    return sb.toString();
  }
}
