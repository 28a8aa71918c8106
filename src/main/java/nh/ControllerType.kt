/*
 * Each page maps to the CategoryItemType that is sent when one of its rows is tapped.
 */
package nh

import app.model.CategoryItemType

/**
 * The pages of the game groups sheet.
 */
enum class ControllerType(val itemType: CategoryItemType) {
    Category(CategoryItemType.CATEGORY),
    Collection(CategoryItemType.COLLECTION),
    Provider(CategoryItemType.PROVIDER)
}
