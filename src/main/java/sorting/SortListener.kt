/*
 * Single-method callback that receives the SortOption a user picked in SpinnerDialog.
 */
package sorting

import options.SortOption

fun interface SortListener {
    fun onSortSelected(sortOption: SortOption)
}
