/*
 * Stacks a title and a secondary message in a vertical LinearLayout with 16 dp padding on every
 * side, sized to the screen width. bind must be called to fill both texts from the "kyc.title" and
 * "kyc.description" translation keys and to set visibility.
 */
package app.kyc

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.translations.cleanText
import app.ui.view.BaseConstraintLayout
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import kk.dpToPxSystem
import kk.getScreenWidth
import kk.rowText
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Asks a logged-in player to verify their identity. The app names no verification page, so the
 * row has no button. Hidden for guests.
 */
class KycView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseConstraintLayout(context, attrs, defStyleAttr), KoinComponent {

    private val persistence: DataPersistence by inject()
    val title = TextView(context).rowText()
    val message = TextView(context).rowText(secondary = true)

    init {
        val padding = 16.dpToPxSystem()
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(title)
            addView(message)
        }, LayoutParams(getScreenWidth(), LayoutParams.WRAP_CONTENT))
    }

    fun bind() {
        // Checked only when bind runs, so a log-in or log-out shows after the next bind, not by
        // itself.
        visibility = if (persistence.isLoggedIn()) VISIBLE else GONE
        title.text = "kyc.title".cleanText()
        message.text = "kyc.description".cleanText()
    }
}
