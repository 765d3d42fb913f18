/*
 * Pairs a LifecycleTracker owner with a mutable item list that starts empty.
 */
package unnamed;

import java.util.ArrayList;

public final class PendingItems {
   public final LifecycleTracker owner;
   public final ArrayList items;


   public PendingItems(LifecycleTracker owner) {
      this.owner = owner;
      this.items = new ArrayList();
   }
}
