/*
 * Forms a closed set of outcomes; only Play carries data, the URL and code to open.
 */
package event

/**
 * What launching a game led to.
 */
sealed class GameEvent {
    object Idle : GameEvent()

    object GameError : GameEvent()

    data class Play(val gameUrl: String, val gameCode: String) : GameEvent()

    object OpenSupport : GameEvent()
}
