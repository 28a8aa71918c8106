/*
 * A game card calls these; openGame may be given a null name.
 */
package label

/**
 * What a game card asks for: to play the game or to show its description.
 */
interface GameActionListener {
    fun openGame(urlType: String, gameCode: String, name: String?)

    fun showGameInfo(gameCode: String)
}
