/*
 * Shared conversions: dp to pixels, bringing a jackpot amount forward in time, setting LiveData
 * from any thread, and locale-aware text for lists and amounts.
 */
package kk

import android.content.res.Resources
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.api.JackpotAmount
import java.util.Locale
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
    // No amount, or a timestamp of zero or less, leaves nothing to bring forward.
    if (amount == null || timestamp <= 0L) return amount
    // Whole seconds only: 2500 ms since the timestamp gives 2.
    val elapsedSeconds = (System.currentTimeMillis() - timestamp) / 1000
    // Changes the amount in place: a step of 3 over 10 seconds adds 30; a timestamp in the future
    // gives negative seconds and no change.
    if (elapsedSeconds > 0) amount.value = amount.value + amount.step * elapsedSeconds
    return amount
}

/**
 * Sets the value at once on the main thread and posts it from any other thread.
 */
fun <T> MutableLiveData<T>.postOrSetValue(value: T) {
    // On the main thread the value can be read at once; on any other thread postValue hands it to
    // the main thread.
    if (Looper.myLooper() == Looper.getMainLooper()) this.value = value else postValue(value)
}

/**
 * Comma with no space: ["a", "b"] gives "a,b".
 */
fun List<String>.joinWithComma(): String = joinToString(",")

/**
 * Lowercases by the device locale, so results can differ between locales.
 */
fun String.toLowerCaseDefault(): String = lowercase(Locale.getDefault())

/**
 * An amount with grouped thousands and two decimals, e.g. 1 234,50 in the device's locale.
 */
fun Double.formatAmount(): String = String.format(Locale.getDefault(), "%,.2f", this)

/**
 * An amount with two decimals and no grouping.
 */
fun Double.formatCurrency(): String = String.format(Locale.getDefault(), "%.2f", this)
