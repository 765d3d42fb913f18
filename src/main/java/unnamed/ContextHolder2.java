/*
 * Holds an Android Context beside a volatile initialized flag whose writes are visible to other
 * threads.
 */
package unnamed;

import android.content.Context;

public final class ContextHolder2 {
   public volatile boolean initialized;
   public final Context context;

   public ContextHolder2(Context context) {
      this.context = context;
   }
}
