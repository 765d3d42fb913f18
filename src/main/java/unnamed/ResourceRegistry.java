/*
 * Holds entries in insertion order; clear calls b() on each value in that order, then empties the
 * map.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashMap;

public final class ResourceRegistry {
   public final LinkedHashMap entries = new LinkedHashMap();

   public final void clear() {
      for (qfb resourceEntry : (Collection<qfb>) this.entries.values()) {
         resourceEntry.b();
      }

      this.entries.clear();
   }
}
