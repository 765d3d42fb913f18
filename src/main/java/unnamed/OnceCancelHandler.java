/*
 * A cancellation handler that forwards the cancel cause to its handler at most once, using a
 * compare-and-swap on an int field whose offset is looked up by reflection when the class loads.
 */
package unnamed;

public final class OnceCancelHandler extends CompletionHandlerNode {
   public static final long invokedOffset;
   // Looked up by name for the field offset below.
   private volatile int _invoked$volatile;
   public final DispatchLambda3 handler;

   public OnceCancelHandler(DispatchLambda3 handler) {
      this.handler = handler;
   }

   @Override
   public final boolean isOneShot() {
      return true;
   }

   @Override
   public final void onCancelled(Throwable cause) {
      // Runs the handler at most once.
      if (UnsafeAccess.unsafe.compareAndSwapInt(this, invokedOffset, 0, 1)) {
         this.handler.invoke(cause);
      }

   }

   static {
      long offset;
      try {
         // The string must match the field's declared name exactly, or getDeclaredField fails and
         // class initialisation throws.
         offset = UnsafeAccess.unsafe.objectFieldOffset(OnceCancelHandler.class.getDeclaredField("_invoked$volatile"));
      } catch (Throwable error) {
         throw rethrow(error);
      }

      invokedOffset = offset;
   }

   /**
    * Throws the given Throwable without a checked declaration; the RuntimeException return type
    * lets callers write throw rethrow(...) so the compiler sees the path end.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
