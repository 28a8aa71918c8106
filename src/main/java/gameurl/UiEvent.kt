/*
 * Commands that Navigator sends to the game screen: open a page over the game, show the top bar,
 * close, or remove a web view.
 */
package gameurl

/**
 * What the game screen's overlay asks the game screen to do.
 */
sealed class UiEvent {
    class OpenGame(private val url: String?, private val gameCode: String, private val pageType: String) : UiEvent() {
        fun url() = url
        fun gameCode() = gameCode
        fun pageType() = pageType
    }

    class TopNavigation(private val visible: Boolean) : UiEvent() {
        fun visible() = visible
    }

    object Close : UiEvent()

    object RemoveWebView : UiEvent()
}
