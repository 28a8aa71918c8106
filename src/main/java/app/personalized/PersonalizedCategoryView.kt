package app.personalized

/**
 * The personalized row is the category view built with isPersonalized.
 */
typealias PersonalizedCategoryView = category.CategoryView
