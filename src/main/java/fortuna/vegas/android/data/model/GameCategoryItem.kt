/*
 * Holds one category entry with its game ids, plus mutable selection, type and optional count.
 */
package fortuna.vegas.android.data.model

import app.model.CategoryItemType

data class GameCategoryItem(
    val id: String,
    val name: String,
    val icon: String?,
    val hiddenProd: Boolean,
    var gameIds: List<String>,
    var selected: Boolean = false,
    var type: CategoryItemType,
    var count: Int? = null,
)
