/*
 * Maps seeAllLabel onto the see_all_event string id, so callers never name that id directly.
 */
package res

import fortuna.vegas.android.R

/**
 * String resources by their callers' names.
 */
object StringRes {
    val seeAllLabel = R.string.see_all_event
}
