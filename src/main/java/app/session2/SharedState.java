/*
 * Static holders shared across threads: a lock and a volatile DispatchHelper reference.
 */
package app.session2;

import app.bridge.dispatch.DispatchHelper;
import java.util.concurrent.locks.ReentrantLock;

public abstract class SharedState {
  public static final ReentrantLock lock = new ReentrantLock();
  public static volatile DispatchHelper instance;
}
