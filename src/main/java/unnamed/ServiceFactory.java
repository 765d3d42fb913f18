/*
 * A provider whose get() returns a different object for each kind, all built from the same
 * Context. Kinds 1 to 3 build new data source or storage objects, and kind 2 wraps a mode-0 source
 * in a CachedDataSource with default options. Every kind other than 0 to 3 returns one
 * process-wide SessionTracker, created on the first such call.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public final class ServiceFactory implements Provider2 {
   public final int kind;
   public final Context context;

   public ServiceFactory(Context context, int kind) {
      this.kind = kind;
      this.context = context;
   }

   @Override
   public final Object get() {
      int kind = this.kind;
      Context context = this.context;
      switch (kind) {
         case 0:
            return KeyStrategy.fromContext(context);
         case 1:
            return new ContextDataSource(context, 1);
         case 2:
            {
               DataSourceOptions options = new DataSourceOptions();
               ContextDataSource source = new ContextDataSource(context, 0);
               return new CachedDataSource(source, options);
            }
         case 3:
            return new ContextStorage(context);
         default:
            {
               TrackerConfig config = SessionTracker.DEFAULT_CONFIG;
               SessionTracker tracker;
               // Lazily creates the shared tracker with its default values per type.
               synchronized (SessionTracker.class) {
                  // Reading and publishing instance under the class lock means that concurrent
                  // first calls create only one tracker.
                  tracker = SessionTracker.instance;
                  if (tracker == null) {
                     // Keys 2, 3, 4, 5, 7, 9 and 10 all share this same value, while key 0 gets
                     // 1000000.
                     Long unset = -9223372036854775807L;
                     // Only the application context is passed to the shared tracker, and a null
                     // context yields null rather than throwing.
                     Context appContext = context == null ? null : context.getApplicationContext();
                     HashMap map = new HashMap<>(8);
                     map.put(0, 1000000L);
                     map.put(2, unset);
                     map.put(3, unset);
                     map.put(4, unset);
                     map.put(5, unset);
                     map.put(10, unset);
                     map.put(9, unset);
                     map.put(7, unset);
                     tracker = new SessionTracker(appContext, map);
                     // Later calls get this first tracker whatever context they pass, so the first
                     // caller's context decides the one it holds.
                     SessionTracker.instance = tracker;
                  }
               }

               return tracker;
            }
      }
   }
}
