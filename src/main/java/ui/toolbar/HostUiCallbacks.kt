/*
 * Lets the fragment on screen drive the host's chrome: the toolbar title, colors and back button;
 * whether login, search, deposit, bottom navigation and the info banner are visible; and search
 * focus.
 */
package ui.toolbar

/**
 * Toolbar, tabs and banner of the host activity, driven by the fragment on screen.
 */
interface HostUiCallbacks {
    fun setToolbarTitle(title: String?)
    fun setToolbarVisible(visible: Boolean)
    fun setLoginVisible(visible: Boolean)
    fun setSearchVisible(visible: Boolean)
    fun setDepositVisible(visible: Boolean)
    fun setBottomNavigationVisible(visible: Boolean)
    fun setInfoBannerVisible(visible: Boolean)
    fun setOnTitleClickListener(block: () -> Boolean)
    fun setSearchFocused(focused: Boolean)
    fun showSearchBar()
    fun updateToolbarColors(dark: Boolean)
    fun updateBackButton()
}
