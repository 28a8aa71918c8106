/*
 * Holds one game category as parsed by Gson, where the annotations map differently named JSON keys
 * onto fields. It chooses which game ids a screen lists and converts itself into a
 * GameCategoryItem typed CATEGORY.
 */
package fortuna.vegas.android.data.model

import app.model.CategoryItemType
import com.google.gson.annotations.SerializedName

data class CategoryItem(
    val id: String,
    val name: String,
    val description: String?,
    val icon: String?,
    @SerializedName("pictureId")
    val picture: String?,
    @SerializedName("backgroundPictureId")
    val background: String?,
    val hiddenProd: Boolean,
    @SerializedName("gamesIds")
    val gameIds: List<String>?,
    val topCategory: Boolean,
    val topCategoryPriority: Int?,
    @SerializedName("selectedCategoryGames")
    val selectedGames: List<String>?,
    val gameType: Boolean
) {
    /**
     * On the overview screen with four or more selected games, e.g. 12, it returns their first 10.
     * With fewer, e.g. 3, it falls back to gameIds, and a null list there gives an empty list.
     */
    fun getGames(isOverviewScreen: Boolean): List<String> = (
            if (isOverviewScreen && selectedGames != null && selectedGames.size >= 4) selectedGames.take(
                10
            ) else gameIds
            ) ?: emptyList()

    /**
     * Returns text, and gives "0" when gameIds is null.
     */
    fun getGamesCount() = (gameIds?.size ?: 0).toString()

    fun toGameCategoryItem(): GameCategoryItem = GameCategoryItem(
        id = id,
        name = name,
        icon = icon,
        hiddenProd = hiddenProd,
        gameIds = gameIds ?: emptyList(),
        type = CategoryItemType.CATEGORY
    )
}
