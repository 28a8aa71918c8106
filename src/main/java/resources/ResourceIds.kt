/*
 * Exposes the change-password dialog's id, separate from the res package's object of the same
 * name.
 */
package resources

import fortuna.vegas.android.R

/**
 * Destinations of the password change: R's ids under these names.
 */
object ResourceIds {
    val changePasswordDialog = R.id.changePasswordDialog
}
