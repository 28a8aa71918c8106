/*
 * Gathers colour ids by role, with a few ids of other resource kinds mixed in; every value is a
 * plain Int, so the compiler cannot catch a wrong kind.
 */
package app.res2

import fortuna.vegas.android.R

/**
 * Colours of buttons, texts and surfaces: R's ids under these names.
 */
object ButtonResources {
    val ITEM_TEXT_COLOR = R.color.item_text_color
    val buttonPrimary = R.color.button_primary
    val buttonSecondary = R.color.button_secondary
    /**
     * A string id, not a colour id, as is the next one; resolve them with getString.
     */
    val labelTextColorRes = R.string.label_text_color
    val labelBackgroundColorRes = R.string.label_background_color
    val primaryColor = R.color.games_primary
    val secondaryColor = R.color.games_secondary
    val filterActiveText = R.color.filter_active_text
    val filterActiveBackground = R.color.filter_active_background
    val filterDefaultText = R.color.filter_default_text
    val filterDefaultBackground = R.color.filter_default_background
    val success = R.color.success
    val error = R.color.error
    val statusBarColor = R.color.status_bar_color

    /**
     * A colour id; AdapterDefaults.jackpot with the same name is a drawable.
     */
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
    // Toolbar tints, tab colours, page background, first tab
    val accentTint = R.color.accent_tint
    val neutralTint = R.color.neutral_tint
    val background = R.color.background
    val selectedColor = R.color.selected_color
    val unselectedColor = R.color.unselected_color
    /**
     * An id resource, the home fragment's, not a colour.
     */
    val DEFAULT_TAB_ID = R.id.homeFragment
    /**
     * A drawable id despite the colour group around it.
     */
    val buttonResId = R.drawable.ic_navigate
    val chipBackground = R.color.chip_background
    val chipActiveBackground = R.color.chip_active_background
    val titleTextColor = R.color.title_text_color
}
