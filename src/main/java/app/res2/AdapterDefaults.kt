package app.res2

import fortuna.vegas.android.R

/**
 * Drawables that adapters and rows use by default: R's ids under these names.
 */
object AdapterDefaults {
    val scrollbarThumb = R.drawable.scrollbar_thumb
    val headerBackground = R.drawable.header_background
    val itemBackground = R.drawable.item_background
    val endImage = R.drawable.end_image

    val jackpot = R.drawable.scrollbar_thumb_jackpot
}
