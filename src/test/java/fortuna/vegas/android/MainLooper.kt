/*
 * Polling helpers that idle Robolectric's main looper repeatedly, sleeping 10 ms between passes,
 * so background threads can post results.
 */
package fortuna.vegas.android

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * The tests' one wait: runs the main looper (while the app's IO work goes on) until [value] gives a
 * result, non-null and not false, and returns it; fails after [timeoutMs].
 */
fun <T : Any> awaitMain(timeoutMs: Long = 20_000, value: () -> T?): T {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        // false counts as not yet, so a Boolean predicate only ever returns true.
        value()?.takeIf { it != false }?.let { return it }
        if (System.currentTimeMillis() > end) throw AssertionError("Timed out")
        Thread.sleep(10)
    }
}

/** Runs the main looper for [millis], letting posted and background work go on. */
fun idleMain(millis: Long = 500) {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
