package app.res2

import fortuna.vegas.android.R

/**
 * Colours of buttons, texts and surfaces: R's ids under these names.
 */
object ButtonResources {
    val ITEM_TEXT_COLOR = R.color.item_text_color
    val buttonPrimary = R.color.button_primary
    val buttonSecondary = R.color.button_secondary

    val jackpot = R.color.jackpot_item_text
    val textPrimary = R.color.text_primary
    val textSecondary = R.color.text_secondary
    val textTertiary = R.color.text_tertiary
    val divider = R.color.divider
    val accent = R.color.accent
    val positive = R.color.positive
    val negative = R.color.negative
    val surface = R.color.surface
    val icon = R.color.icon
}
