/*
 * Holds the style id used for bottom sheets.
 */
package app.res2

import fortuna.vegas.android.R

/**
 * Themes of the app's windows: R's ids under these names.
 */
object AppTheme {
    val bottomSheetTheme = R.style.BottomSheetTheme
}
