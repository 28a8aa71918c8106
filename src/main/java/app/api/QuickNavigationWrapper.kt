/*
 * Wraps the ordered list of QuickNavigationItem entries as one payload.
 */
package app.api

data class QuickNavigationWrapper(
    val items: List<QuickNavigationItem>
)
