package app.res2

import fortuna.vegas.android.R

/**
 * Colours of buttons, texts and surfaces: R's ids under these names.
 */
object ButtonResources {
    val ITEM_TEXT_COLOR = R.color.item_text_color
    val buttonPrimary = R.color.button_primary
    val buttonSecondary = R.color.button_secondary

    val buttonResId = R.drawable.ic_navigate
    val chipBackground = R.color.chip_background
    val chipActiveBackground = R.color.chip_active_background
    val selectedColor = R.color.pointer_selected
    val unselectedColor = R.color.pointer_unselected
    val titleTextColor = R.color.title_text_color
}
