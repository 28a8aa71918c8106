package event

/**
 * What launching a game led to; [Play.gameName] carries the game's code.
 */
sealed class GameEvent {
    object Idle : GameEvent()

    object GameError : GameEvent()

    data class Play(val gameUrl: String, val gameName: String) : GameEvent()

    object OpenSupport : GameEvent()
}
