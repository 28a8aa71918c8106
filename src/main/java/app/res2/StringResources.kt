/*
 * The value is a string id; resolve it with getString.
 */
package app.res2

import fortuna.vegas.android.R

/**
 * String resources by their callers' names.
 */
object StringResources {
    val recommendationsAnalyticKey = R.string.recommendations_analytic_key
}
