/*
 * Pairs one collection item with the adapter info used to display its games.
 */
package app.collection.ui

import fortuna.vegas.android.data.model.CollectionItem
import fortuna.vegas.android.data.model.GamesAdapterInfo

data class CollectionUI(
    val collection: CollectionItem,
    val adapterInfo: GamesAdapterInfo,
)
