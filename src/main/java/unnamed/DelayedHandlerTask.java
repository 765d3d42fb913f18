/*
 * Abstract task that posts postTask, built from this instance, on one main-looper handler shared
 * by every instance. scheduleDelayed replaces any pending post, and scheduledTime stays non-zero
 * while a post is recorded.
 */
package unnamed;

import android.os.Handler;

public abstract class DelayedHandlerTask {
   public final ConfigHolder context;
   public final kcd postTask;
   public volatile long scheduledTime;
   public static volatile myc sharedHandler;


   public DelayedHandlerTask(ConfigHolder context) {
      CommonUtils2.checkNotNull(context);
      this.context = context;
      this.postTask = new kcd(this, context, false, 18);
   }

   public abstract void execute();

   public final void scheduleDelayed(long delayMs) {
      // Cancelling first keeps at most one post of postTask queued per instance; a negative delay
      // therefore only cancels.
      this.cancel();
      if(delayMs >= 0L) {
         ConfigHolder context = this.context;
         context.h().getClass();
         this.scheduledTime = System.currentTimeMillis();
         if(!this.getHandler().postDelayed(this.postTask, delayMs)) {
            // A rejected post is logged with its delay, but scheduledTime keeps its new value.
            context.f().f.b(delayMs, "Failed to schedule delayed post. time");
         }
      }

   }

   public final boolean isScheduled() {
      return this.scheduledTime != 0L;
   }

   public final void cancel() {
      this.scheduledTime = 0L;
      this.getHandler().removeCallbacks(this.postTask);
   }

   public final Handler getHandler() {
      if(DelayedHandlerTask.sharedHandler != null) {
         return DelayedHandlerTask.sharedHandler;
      } else {
         myc handler;
         synchronized(DelayedHandlerTask.class) {
            // Double-checked creation under the class lock, so concurrent first callers share one
            // handler.
            if(DelayedHandlerTask.sharedHandler == null) {
               DelayedHandlerTask.sharedHandler = new myc(this.context.p().getMainLooper(), 2);
            }

            handler = DelayedHandlerTask.sharedHandler;
         }

         return handler;
      }
   }
}
