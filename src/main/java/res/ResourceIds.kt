package res

import fortuna.vegas.android.R

/**
 * Destinations by name: R's ids under these names.
 */
object ResourceIds {
    val deposit_scan = R.id.deposit_scan
}
