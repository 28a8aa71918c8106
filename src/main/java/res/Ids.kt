/*
 * Exposes two navigation ids from R under the names the screens use.
 */
package res

import fortuna.vegas.android.R

/**
 * Destinations the contact and two-factor screens open: R's ids under these names.
 */
object Ids {
    val contactSupport = R.id.contactSupport
    val contactFormFragment = R.id.contactFormFragment
}
