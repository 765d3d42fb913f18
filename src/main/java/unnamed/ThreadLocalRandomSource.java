/*
 * Supplies the current thread's ThreadLocalRandom; the returned instance is meant for use only on
 * the thread that fetched it.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends PlatformRandomBase {
    @Override // unnamed.PlatformRandomBase
    public final Random getRandom() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        random.getClass();
        return random;
    }
}
