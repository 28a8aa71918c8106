/*
 * Holds a game category's title, game count, optional height and icon for display.
 */
package app.collection.ui

import fortuna.vegas.android.data.model.GamesAdapterInfo

data class GameCategoryUI(
    val rootHeight: Int?,
    val title: String,
    val gamesSize: Int,
    var adapterInfo: GamesAdapterInfo,
    val iconBytes: String?,
)
