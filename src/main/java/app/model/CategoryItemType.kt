/*
 * Tells a category list item apart: category, collection or provider.
 */
package app.model

enum class CategoryItemType {
    CATEGORY,
    COLLECTION,
    PROVIDER
}
