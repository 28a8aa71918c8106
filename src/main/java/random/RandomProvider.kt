/*
 * Subclasses supply both a bounded int and the underlying Random.
 */
package random

import java.util.Random

/**
 * The source of random numbers.
 */
abstract class RandomProvider {
    abstract fun randomInt(from: Int, until: Int): Int

    abstract fun getRandom(): Random
}
