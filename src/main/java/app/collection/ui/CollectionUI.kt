package app.collection.ui

import fortuna.vegas.android.data.model.Banner2
import fortuna.vegas.android.data.model.GamesAdapterInfo

/**
 * Data class, so equality and copy cover both the banner and its adapter info.
 */
data class CollectionUI(
    val collection: Banner2,
    val adapterInfo: GamesAdapterInfo,
)
