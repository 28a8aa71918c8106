/*
 * Builds a non-cancelable alert from translated texts and keeps a reference to it, so calls made
 * while it is up do nothing.
 */
package logout

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.translations.TranslationRepository

/**
 * Tells the player the session ended (idle too long, or expired on the server). One dialog at a
 * time; OK closes it.
 */
class AutoLogoutDialog(private val activity: Activity) {

    /**
     * The last dialog shown. It stays set after dismissal, and isShowing reads its live state.
     */
    private var dialog: AlertDialog? = null

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun show(host: Activity = activity) {
        // Skips a second dialog, and any host that is already finishing.
        if (isShowing() || host.isFinishing) return
        dialog = AlertDialog.Builder(host)
            .setTitle(TranslationRepository.translate("client.autologout.title"))
            .setMessage(TranslationRepository.translate("client.autologout"))
            .setCancelable(false)
            .setPositiveButton(TranslationRepository.translate("client.autologout.ok")) { d, _ -> d.dismiss() }
            .show()
    }
}
