package res

import fortuna.vegas.android.R

/**
 * Destinations and views the screens name: R's ids under these names.
 */
object ResourceIds {
    val deposit_scan = R.id.deposit_scan
}
