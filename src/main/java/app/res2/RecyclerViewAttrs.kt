/*
 * styleable is the array to pass to obtainStyledAttributes; the two indexes pick entries from the
 * resulting TypedArray.
 */
package app.res2

import fortuna.vegas.android.R

/**
 * The attributes of the app's list views: R's styleable and its indexes.
 */
object RecyclerViewAttrs {
    val styleable = R.styleable.RecyclerViewAttrs
    val widgetAnalyticKeyIndex = R.styleable.RecyclerViewAttrs_widgetAnalyticKey
    val customTextIndex = R.styleable.RecyclerViewAttrs_customText
}
