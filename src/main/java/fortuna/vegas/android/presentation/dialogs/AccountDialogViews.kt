/*
 * Looks up the account dialog's six views once, at construction, so callers reach them as fields;
 * inflate builds the layout and wraps it.
 */
package fortuna.vegas.android.presentation.dialogs

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import fortuna.vegas.android.R

/**
 * The views of the account dialogs (terms, consent, bonus): title, message, a link, a page, and two
 * buttons.
 */
class AccountDialogViews(val root: View) {
    /**
     * requireViewById throws if the layout lacks the id, so a missing view fails here at
     * construction.
     */
    val title: TextView = ViewCompat.requireViewById(root, R.id.accountDialogTitle)
    val message: TextView = ViewCompat.requireViewById(root, R.id.accountDialogMessage)
    val link: TextView = ViewCompat.requireViewById(root, R.id.accountDialogLink)
    val page: WebView = ViewCompat.requireViewById(root, R.id.accountDialogPage)
    val primary: Button = ViewCompat.requireViewById(root, R.id.accountDialogPrimary)
    val secondary: Button = ViewCompat.requireViewById(root, R.id.accountDialogSecondary)

    companion object {
        // attachToRoot is false: the container only supplies layout params, and the caller returns
        // root itself.
        fun inflate(inflater: LayoutInflater, container: ViewGroup?) =
            AccountDialogViews(inflater.inflate(R.layout.account_dialog, container, false))
    }
}
