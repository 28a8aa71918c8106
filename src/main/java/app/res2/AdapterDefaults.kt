/*
 * Gathers drawable ids, plus one Glide options object, behind plain vals so callers name art by
 * role; everything is created when the object is first accessed.
 */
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
    val homeIcon = R.drawable.ic_home
    val INFO_BUTTON_ICON = R.drawable.ic_info
    /**
     * Named toolbarIcon but points at the filter-close drawable.
     */
    val toolbarIcon = R.drawable.ic_filter_close

    /**
     * Jackpot variant of the scrollbar thumb.
     */
    val jackpot = R.drawable.scrollbar_thumb_jackpot
    // Toolbar back button, maintenance art, list divider
    val backButton = R.drawable.ic_back
    /**
     * Same drawable as backButton; both names resolve to ic_back.
     */
    val backIcon = R.drawable.ic_back
    val listDivider = R.drawable.list_divider
    val maintenanceDefault = R.drawable.maintenance_default
    val maintenancePlanned = R.drawable.maintenance_planned
    /**
     * A Glide RequestOptions instance, not an id, shared by every caller; it scales images with
     * fitCenter.
     */
    val ICON_OPTIONS = com.bumptech.glide.request.RequestOptions().fitCenter()
    val NEW_BADGE = R.drawable.new_badge
    val iconPlaceholder = R.drawable.icon_placeholder

    // Debug log icons
    val icApiRequest = R.drawable.ic_api_request
    val icApiResponse = R.drawable.ic_api_response
    val icLoadGame = R.drawable.ic_load_game
    val icCloseGame = R.drawable.ic_close_game
    val icLoadWebview = R.drawable.ic_load_webview
    val icCloseWebview = R.drawable.ic_close_webview
    val icRedirect = R.drawable.ic_redirect
    val icOpenBrowser = R.drawable.ic_open_browser
    val icJava = R.drawable.ic_java
    val icLogDefault = R.drawable.ic_log_default
    val icExpand = R.drawable.ic_log_expand
    val icCollapse = R.drawable.ic_log_collapse
    /**
     * Paired with loggerHiddenIcon for the logger's shown and hidden states.
     */
    val loggerShownIcon = R.drawable.ic_logger_shown
    val loggerHiddenIcon = R.drawable.ic_logger_hidden
}
