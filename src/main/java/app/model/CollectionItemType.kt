/*
 * Tells a collection list item apart: collection or provider.
 */
package app.model

enum class CollectionItemType {
    COLLECTION,
    PROVIDER
}
