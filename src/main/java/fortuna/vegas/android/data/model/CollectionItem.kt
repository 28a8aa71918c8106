/*
 * Holds one collection entry and converts it into a GameCategoryItem.
 */
package fortuna.vegas.android.data.model

/**
 * One collection (theme) of the `vegasapp/themes` list.
 */
data class CollectionItem(
    val id: String,
    val name: String,
    val banner: String?,
    val hiddenProd: Boolean,
    val gameIds: List<String>?
) {
    /**
     * A null gameIds becomes an empty list, icon is always null and type is always COLLECTION.
     */
    fun toGameCategoryItem(): GameCategoryItem = GameCategoryItem(
        id = id,
        name = name,
        icon = null,
        hiddenProd = hiddenProd,
        gameIds = gameIds ?: emptyList(),
        type = app.model.CategoryItemType.COLLECTION
    )
}
