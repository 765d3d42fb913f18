/*
 * Wraps a callback with an optional priority and timeout, and owns one DeferredSink created at
 * construction. Each of start, stop and cancel offers an identical FrameResult2(3, null) to that
 * sink, so the three calls differ only in which interface method triggers them.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class ActionQueue implements QueueController {
   public final Function1 callback;
   public final Integer priority;
   public final Long timeout;
   public final DeferredSink queue;
   public QueuedTask lastTask;
   public volatile PendingEntry cachedPending;
   public volatile Long cachedTimestamp;

   public ActionQueue(Function1 callback, Integer priority, Long timeout) {
      super();
      this.callback = callback;
      this.priority = priority;
      this.timeout = timeout;
      this.queue = new DeferredSink();
   }

   @Override
   public void start() {
      FrameResult2 result = new FrameResult2(3, null);
      this.queue.offer(result);
   }

   @Override
   public void stop() {
      FrameResult2 result = new FrameResult2(3, null);
      this.queue.offer(result);
   }

   @Override
   public void cancel() {
      FrameResult2 result = new FrameResult2(3, null);
      this.queue.offer(result);
   }

   /**
    * The map is wrapped in a kind-1 MapFunction, which becomes the callback; priority and timeout
    * stay null.
    */
   public ActionQueue(Map data) {
      this(new MapFunction(1, data), null, null);
   }
}
