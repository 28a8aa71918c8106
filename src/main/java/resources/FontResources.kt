/*
 * Names the primary font resource id for code that sets typefaces.
 */
package resources

import fortuna.vegas.android.R

/**
 * Fonts: R's ids under these names.
 */
object FontResources {
    val primary = R.font.games_primary
}
