/*
 * Describes bottom tabs. Page tabs come from PAGE_IDS, while the sport, poker and leaderboard tabs
 * are fixed items.
 */
package bottomnav

import app.model.CategoryType
import fortuna.vegas.android.R

/**
 * A bottom tab: [id] is its menu item id (for a page tab also its nav destination), [key] its
 * appStructure key, [name] the analytics name and [title] the shown, translated title.
 */
data class BottomNavItem(
    val id: Int,
    val key: String,
    val name: String,
    val title: String,
    val icon: Int,
    val selectedIcon: Int,
) {
    /**
     * Returns the same number as id, since a page tab's menu id is also its destination.
     */
    val destinationId: Int get() = id

    companion object {
        /** Menu ids of the page tabs, in tab order; the first is the start destination. */
        val PAGE_IDS = listOf(
            R.id.homeFragment, R.id.bottomFragment2, R.id.bottomFragment3,
            R.id.bottomFragment4, R.id.bottomFragment5, R.id.bottomFragment6,
        )
        /**
         * These fixed items have an empty title and zero for both icons.
         */
        val SPORT = BottomNavItem(R.id.sportTab, CategoryType.SPORT.key, "sport", "", 0, 0)
        val POKER = BottomNavItem(R.id.pokerTab, CategoryType.POKER.key, "poker", "", 0, 0)
        val LEADERBOARD = BottomNavItem(R.id.leaderboardTab, CategoryType.LEADERBOARD.key, "leaderboard", "", 0, 0)
    }
}
