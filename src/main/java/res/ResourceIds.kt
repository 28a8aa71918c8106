/*
 * Exposes five navigation destination and view ids from R to the screens; each name follows the
 * spelling it has in the code.
 */
package res

import fortuna.vegas.android.R

/**
 * Destinations and views the screens name: R's ids under these names.
 */
object ResourceIds {
    val filtersScreen = R.id.filtersScreen
    val allGamesConstraintSet = R.id.allGamesConstraintSet
    val allGamesHeader = R.id.allGamesHeader
    val deposit_scan = R.id.deposit_scan
    val allProviders = R.id.allProviders
}
