/*
 * Exposes the navigation ids of the login error, info and update dialogs to code that opens them.
 */
package resources

import fortuna.vegas.android.R

/**
 * Dialog destinations: R's ids under these names.
 */
object DestinationIds {
    val loginErrorDialog = R.id.loginErrorDialog
    val infoDialog = R.id.infoDialog
    val updateDialog = R.id.updateDialog
}
