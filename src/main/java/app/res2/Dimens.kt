/*
 * Values are dimen ids; resolve them to pixels through Resources.
 */
package app.res2

import fortuna.vegas.android.R

/**
 * Dimension resources by their callers' names.
 */
object Dimens {
    val SIDE_MARGIN = R.dimen.side_margin
}
