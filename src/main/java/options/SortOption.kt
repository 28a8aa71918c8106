/*
 * Each option carries a translation key.
 */
package options

import app.translations.cleanText

/**
 * The orders a see-all list can be sorted in; [RECOMMENDED] keeps the backend's order.
 */
enum class SortOption(private val key: String) {
    RECOMMENDED("sort.recommended"),
    NAME_ASC("sort.name.asc"),
    NAME_DESC("sort.name.desc"),
    NEWEST("sort.newest"),
    POPULAR("sort.popular");

    /**
     * Translates on every call, so labels follow the current translations.
     */
    fun label(): String = key.cleanText()
}
