package logout

import android.app.Activity
import app.translations.cleanText
import fortuna.vegas.android.utils.ErrorDialog

/**
 * Tells the player that the session ended and they were logged out.
 */
class AutoLogoutDialog(private val host: Activity) {

    fun show(activity: Activity = host) {
        if (!activity.isFinishing) ErrorDialog.show(cleanText("client.autologout"))
    }
}
