package app.personalized.sized

import android.content.Context
import category.CategoryView

/**
 * The personalized row in its configured size form.
 */
class PersonalizedCategoryMediumView(context: Context) : CategoryView(context, isPersonalized = true)
