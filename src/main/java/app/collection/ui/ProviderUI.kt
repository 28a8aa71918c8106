/*
 * Holds one provider response item together with a games adapter info value.
 */
package app.collection.ui

import app.api.ProviderResponseItem
import fortuna.vegas.android.data.model.GamesAdapterInfo

data class ProviderUI(
    val provider        : ProviderResponseItem,
    val adapterInfo     : GamesAdapterInfo,
)
