/*
 * Holds filters applied together; single wraps one filter, and the default holds none.
 */
package fortuna.vegas.android.data.model

/**
 * Filters to apply to a games list at once.
 */
data class FilterSelection(val filters: List<FilterData> = emptyList()) {
    companion object {
        fun single(filter: FilterData) = FilterSelection(listOf(filter))
    }
}
