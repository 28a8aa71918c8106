/*
 * The value is an anim id, to be loaded before use.
 */
package app.res2

import fortuna.vegas.android.R

/**
 * Animations of the game lists: R's ids under these names.
 */
object GamesResources {
    val jackpotEdge = R.anim.jackpot_edge
}
