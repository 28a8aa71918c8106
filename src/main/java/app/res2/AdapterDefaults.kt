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
    // shell: toolbar back button, maintenance art, list divider
    val backButton = R.drawable.ic_back
    val backIcon = R.drawable.ic_back
    val listDivider = R.drawable.list_divider
    val maintenanceDefault = R.drawable.maintenance_default
    val maintenancePlanned = R.drawable.maintenance_planned
    val ICON_OPTIONS = com.bumptech.glide.request.RequestOptions().fitCenter()
    val NEW_BADGE = R.drawable.new_badge
    val iconPlaceholder = R.drawable.icon_placeholder
}
