/*
 * Describes one screen's title, icons and widgets; the chat and live-dealer flags default to
 * false.
 */
package fortuna.vegas.android.data.model

data class ScreenStructure(
    val title: String?,
    val isChat: Boolean = false,
    val iconDefault: String?,
    val iconSelected: String?,
    val widgets: List<Widget>,
    val isLiveDealerScreen: Boolean = false
)
