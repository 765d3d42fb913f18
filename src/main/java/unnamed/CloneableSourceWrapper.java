/*
 * Forwards to a wrapped FrameHolder source; clone returns duplicate() and getSource hands back
 * that source.
 */
package unnamed;

public final class CloneableSourceWrapper extends ForwardingNode implements CloneMarker {
   public CloneableSourceWrapper(FrameHolder source) {
      super(source);
   }

   @Override
   public final FrameHolder getSource() {
      return this.source;
   }

   @Override
   public final Object clone() {
      return duplicate();
   }
}
