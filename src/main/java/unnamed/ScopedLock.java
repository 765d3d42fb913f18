/*
 * Closeable lock that runs a suspending block through runScoped with a flag.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface ScopedLock extends AutoCloseable {
   Object runScoped(boolean flag, Function2 block, Continuation continuation);
}
