/*
 * Carries personalized categories with untyped error entries, a group and a tid.
 */
package app.api

data class PersonalizedCategoryResponse(
    val categories: List<Category>,
    val errors: List<Any>,
    val group: String,
    val tid: String
)
