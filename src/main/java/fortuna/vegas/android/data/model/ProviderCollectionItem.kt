/*
 * Fixed id and name, plus a nullable image and a CollectionItemType, both reassignable.
 */
package fortuna.vegas.android.data.model

import app.model.CollectionItemType

data class ProviderCollectionItem(
    val id:  String,
    val name:  String,
    var image:  String?,
    var providerOrCollection:  CollectionItemType
)
