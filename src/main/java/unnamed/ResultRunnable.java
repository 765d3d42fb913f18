/*
 * Releases its task in TaskRegistry while holding TaskRegistry.LOCK, then, after leaving the lock,
 * calls a(null) on the stored result object.
 */
package unnamed;

public final class ResultRunnable implements Runnable {
   public final PendingTask task;
   public final io.flutter.plugin.common.a result;

   public ResultRunnable(TaskRegistry owner, PendingTask task, io.flutter.plugin.common.a result) {
      this.task = task;
      this.result = result;
   }

   @Override
   public void run() {
      synchronized (TaskRegistry.LOCK) {
         TaskRegistry.release(this.task);
      }
      this.result.a(null);
   }
}
