/*
 * Exposes two string ids, a full-name format and the hidden-balance text, for the account screen.
 */
package res

import fortuna.vegas.android.R

/**
 * Strings of the account screen: R's ids under these names.
 */
object ResourceStrings {
    val full_name_format = R.string.full_name_format
    val hidden_balance = R.string.hidden_balance
}
