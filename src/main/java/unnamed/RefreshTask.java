/*
 * Runs one refresh action on a CameraPresenceProvider, chosen by kind. Kind 0 refreshes each known
 * camera by its internal id. Any kind other than 0 or 1 restarts the retrying refresh sequence.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Future;

import kotlin.Unit;

public final class RefreshTask implements Runnable {
   public final int kind;
   public final CameraPresenceProvider owner;

   /**
    * This constructor always selects kind 1, whatever trigger is passed.
    */
   public RefreshTask(CameraPresenceProvider owner, RefreshTrigger trigger) {
      this.kind = 1;
      this.owner = owner;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      CameraPresenceProvider owner = this.owner;
      switch (kind) {
         case 0:
            Iterator iterator = owner.cameras.iterator();

            while (iterator.hasNext()) {
               CameraIdentifier camera = (CameraIdentifier) iterator.next();
               owner.refreshCamera(camera.getInternalId2());
            }

            return;
         case 1:
            ((Collection) CollectionContains.snapshot(owner.cameras)).isEmpty();
            return;
         default:
            // Holding owner.lock keeps the cancel of the old future and the start of the new
            // sequence together, with respect to other code that locks the same object.
            synchronized (owner.lock) {
               Future pending = owner.refreshFuture;
               if (pending != null) {
                  // cancel(false) lets a task that is already running finish instead of
                  // interrupting it; a null future means no sequence is pending.
                  pending.cancel(false);
               }

               Logger4.debug("CameraPresencePrvdr", "Starting new refresh-with-retries sequence.");
               owner.refreshWithRetries(3, owner.cameras);
               Unit unit = Unit.INSTANCE;
            }

            return;
      }
   }

   public RefreshTask(CameraPresenceProvider owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }
}
