/*
 * Exposes a generated resource id under a constant name.
 */
package navigation

import fortuna.vegas.android.R

/** Navigation destinations named by the cross-sell screens: R's ids under these names. */
object Destination {
    val INSTALLATION_INSTRUCTIONS = R.id.INSTALLATION_INSTRUCTIONS
}
