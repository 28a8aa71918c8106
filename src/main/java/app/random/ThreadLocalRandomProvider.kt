/*
 * Supplies random values from the calling thread's ThreadLocalRandom, so callers on different
 * threads do not share one generator.
 */
package app.random

import random.RandomProvider
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : RandomProvider() {

    /**
     * The result lies in from inclusive to until exclusive; the call throws
     * IllegalArgumentException when until is not greater than from.
     */
    override fun randomInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(
            from,
            until
        )
    }

    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
