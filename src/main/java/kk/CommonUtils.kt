package kk

import android.content.res.Resources
import app.api.JackpotAmount
import kotlin.math.roundToInt

/**
 * Density-independent pixels to pixels with the system display metrics. Callable both as
 * `8.dpToPxSystem()` and `dpToPxSystem(8)`.
 */
val dpToPxSystem: Int.() -> Int = { (this * Resources.getSystem().displayMetrics.density).roundToInt() }

/**
 * The feed gives each amount as it stood at [timestamp] (epoch millis) and rising by its step each
 * second: brings the amount forward to now. A timestamp in the future or unset leaves it as it is.
 */
fun applyTimeDecay(amount: JackpotAmount?, timestamp: Long): JackpotAmount? {
    if (amount == null || timestamp <= 0L) return amount
    val elapsedSeconds = (System.currentTimeMillis() - timestamp) / 1000
    if (elapsedSeconds > 0) amount.value = amount.value + amount.step * elapsedSeconds
    return amount
}
