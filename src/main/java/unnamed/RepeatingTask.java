/*
 * Repeats work on a fixed interval: each run passes the result of target.x(4, source.j, g09.g,
 * source.g) to K, then reposts itself after intervalMs. close removes any pending post.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;

import java.io.Closeable;

public final class RepeatingTask implements Runnable, Closeable {
   public final WindowRectProvider source;
   public final long intervalMs;
   public final Handler handler;
   public boolean running;


   public RepeatingTask(WindowRectProvider source, long intervalMs) {
      this.source = source;
      this.intervalMs = intervalMs;
      this.handler = Constants.q(null);
   }

   @Override
   public final void close() {
      this.running = false;
      this.handler.removeCallbacks(this);
   }

   @Override
   public final void run() {
      WindowRectProvider source = this.source;
      CachedResult target = source.f;
      Uri uri = source.g;
      target.K(target.x(4, source.j, g09.g, uri));
      // Reposting after the work measures the interval from the end of each run.
      this.handler.postDelayed(this, this.intervalMs);
   }
}
