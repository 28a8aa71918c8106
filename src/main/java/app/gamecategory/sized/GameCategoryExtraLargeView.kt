package app.gamecategory.sized

import android.content.Context
import app.category.widget.CategoryView

/**
 * The game-category row in its configured size form.
 */
class GameCategoryExtraLargeView(context: Context) : CategoryView(context)
