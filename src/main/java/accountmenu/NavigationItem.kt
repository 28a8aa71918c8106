package accountmenu

/**
 * An account menu choice to open: its menu name ([key]) and the URL or deep link ([value]).
 */
data class NavigationItem(val key: String, val value: String)
