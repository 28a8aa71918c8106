/*
 * Hosts one centered Chronometer whose base is fixed for the process, and runs it only while the
 * content is attached.
 */
package app.sessiontime

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Chronometer
import app.ui.view.BaseConstraintLayout
import kk.dpToPxSystem
import kk.rowText
import kk.getScreenWidth

/**
 * The time the player has spent in the app since it started, after the widget's message.
 */
class SessionTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseConstraintLayout(context, attrs, defStyleAttr) {

    val timer = Chronometer(context).rowText(secondary = true).apply {
        gravity = Gravity.CENTER
        val padding = 8.dpToPxSystem()
        setPadding(padding, padding, padding, padding)
        base = sessionStart
    }

    init {
        addView(timer, LayoutParams(getScreenWidth(), LayoutParams.WRAP_CONTENT))
    }

    fun bind(message: String) {
        // Chronometer puts the elapsed time where %s stands, e.g. "Played" becomes "Played 05:12".
        timer.format = "$message %s"
    }

    override fun onAttachContent() = timer.start()

    /**
     * stop only halts display updates; base is unchanged, so time keeps counting while detached.
     */
    override fun onDetachContent() = timer.stop()

    private companion object {
        // Set once when the class is first loaded, so it measures from the first SessionTimeView
        // in the process.
        val sessionStart = SystemClock.elapsedRealtime()
    }
}
