/*
 * Exposes two dimension resource ids; converting them to pixels is left to the caller.
 */
package res

import fortuna.vegas.android.R

/**
 * Dimensions of the widget pages: R's ids under these names.
 */
object Dimens {
    val widgetSpacing = R.dimen.widget_spacing
    val SIDE_MARGIN = R.dimen.side_margin
}
