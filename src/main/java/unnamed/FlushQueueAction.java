/*
 * Runs one of three queue operations chosen by kind: 0 logs and flushes, 1 sends one batch and
 * returns its result, and any other kind sends batches until one returns true or the file queue is
 * empty.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlushQueueAction implements Function0 {
   public final DiskEventQueue queue;
   public final int kind;

   public FlushQueueAction(DiskEventQueue queue, int kind) {
      this.kind = kind;
      this.queue = queue;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
      case 0:
         queue.environment.logger.log("Network is available, flushing queued " + queue.queueConfig.itemLabel + ".");
         queue.flush();
         return Unit.INSTANCE;
      case 1:
         return queue.sendNextBatch();
      default:
         boolean sent;
         // Keeps sending until a batch reports true or the queue runs empty.
         for(sent = false; !queue.fileQueue.isEmpty() && !sent; sent = queue.sendNextBatch()) {
         }
         // Returns false if the queue was already empty.
         return sent;
      }
   }
}
