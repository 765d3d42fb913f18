/*
 * Bundles a dispatcher and executor with a weakly referenced WeakSessionHolder listener, so this
 * holder alone does not keep the listener reachable.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

public final class WeakExecutorListener {
   public final w87 dispatcher;
   public final WeakReference listenerRef;
   public final Executor executor;


   public WeakExecutorListener(w87 dispatcher, WeakSessionHolder listener, Executor executor) {
      this.dispatcher = dispatcher;
      this.listenerRef = new WeakReference(listener);
      this.executor = executor;
   }
}
