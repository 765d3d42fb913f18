/*
 * A modifier element that hands back the node already held by its CapabilityHolder instead of
 * building a new one. Equality holds only for the same instance, while the hash comes from that
 * held node. update only casts the node to CapabilityNode, so a node of another type throws
 * ClassCastException, and nothing else changes.
 */
package unnamed;

import androidx.compose.ui.Modifier$Node;

public final class NodeElement extends NodeElementBase {
   public final CapabilityHolder source;

   public NodeElement(CapabilityHolder source) {
      this.source = source;
   }

   @Override
   public final Modifier$Node create() {
      return this.source.node;
   }

   @Override
   public final boolean equals(Object other) {
      boolean same;
      if (other == this) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }

   @Override
   public final void update(Modifier$Node node) {
      CapabilityNode capabilityNode = (CapabilityNode) node;
   }

   @Override
   public final int hashCode() {
      return this.source.node.hashCode();
   }
}
