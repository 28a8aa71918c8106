/*
 * Maps the web view's close request straight onto closeGame.
 */
package gameurl

/**
 * The game screen: a page asking to close ends the game.
 */
interface GameCloseHandler : WebViewListener {
    fun closeGame()

    override fun onCloseRequested() = closeGame()
}
