/*
 * Builds Parcelable filter values for games, each pairing a GameCategoryType with an id and a
 * display label. createGameCategoryFilter sorts a raw id by asking the category lookup and then
 * the collection lookup, and takes the label from the lookup that matched.
 */
package fortuna.vegas.android.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.model.GameCategoryType
import ticker.CategoryLookup
import ticker.CollectionLookup
import ticker.ProviderLookup

@Parcelize
data class FilterData(
    val type: GameCategoryType,
    var identifier: String = "",
    var uiValue: String = ""
) : Parcelable {
    companion object {
        fun createGameCategoryFilter(id: String): FilterData {
            return when {
                // Order matters: an id known to both lookups becomes a CATEGORY, and an id found
                // in neither falls through to PROVIDER without ever being checked against
                // ProviderLookup.
                CategoryLookup.containsCategory(id) -> FilterData(
                    type = GameCategoryType.CATEGORY,
                    identifier = id,
                    uiValue = CategoryLookup.getCategoryName(id),
                )

                CollectionLookup.containsCollection(id) -> {
                    FilterData(
                        type = GameCategoryType.COLLECTION,
                        identifier = id,
                        uiValue = CollectionLookup.getCollectionName(id),
                    )
                }

                else -> {
                    FilterData(
                        type = GameCategoryType.PROVIDER,
                        identifier = id,
                        uiValue = ProviderLookup.getProviderName(id),
                    )
                }
            }
        }
    }
}
