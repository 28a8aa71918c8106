/*
 * Holds a single entry, whose key is the string used for lookup.
 */
package menu

/**
 * Menu entries looked up by their appStructure key.
 */
enum class MenuItemType(val key: String) {
    PROMO("promo"),
}
