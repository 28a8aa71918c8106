package app.gamecategory

/**
 * The game-category row is the category widget's view.
 */
typealias GameCategoryView = app.category.widget.CategoryView
