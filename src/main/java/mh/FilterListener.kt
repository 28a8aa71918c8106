/*
 * Both callbacks do nothing by default, so a sheet overrides only what it needs.
 */
package mh

import app.model.CategoryItemType

/**
 * A filter sheet: told how many items are checked, or which item was chosen.
 */
interface FilterListener {
    fun updateCount(i: Int) = Unit

    fun onFilterSelected(type: CategoryItemType, id: String) = Unit
}
