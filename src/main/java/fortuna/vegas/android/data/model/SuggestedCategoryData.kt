/*
 * Groups a list of games under one title for a suggested category.
 */
package fortuna.vegas.android.data.model

import app.data.translation.GameItem

data class SuggestedCategoryData(
    val collectionGames: List<GameItem>,
    val title: String,
)
