/*
 * Debounces search typing for analytics: each text change cancels the pending countdown and starts
 * a new one, so one Search event is tracked only after debounceMillis pass with no further edit.
 * The tracker is injected through Koin.
 */
package app.analytics.bloomreach

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SearchDebouncer(private val debounceMillis: Long) : TextWatcher, KoinComponent {
    private var countdownTimer: CountDownTimer? = null
    private val tracker: AnalyticsTracker by inject()

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable) {
        countdownTimer?.cancel()

        //here we set the time with one value, for the debounce
        countdownTimer = object : CountDownTimer(debounceMillis, debounceMillis) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                // The text is read when the countdown finishes, so the event carries what the
                // field holds at that moment.
                tracker.trackEvent(AnalyticsEvent.Search(editable.toString()))
            }
        }.start()
    }
}
