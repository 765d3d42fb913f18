/*
 * Hands out the calling thread's ThreadLocalRandom each time newRandom is called, instead of
 * building a new Random.
 */
package app.random

import app.random.base.RandomnessProvider
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * [RandomnessProvider] implementation for [ThreadLocalRandom].
 */
public class ThreadLocalRandomProvider : RandomnessProvider() {
    override fun newRandom(): Random = ThreadLocalRandom.current()
}
