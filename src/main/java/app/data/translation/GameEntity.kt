package app.data.translation

import tb.Hyperlink

class GameEntity(
    var id : Int,
    @Hyperlink("gameType")
    var gameId : String?
) {
    /**
     * Uses id 0 for an entity built from a game id alone.
     */
    constructor(gameid : String) :
            this(
                id = 0,
                gameId= gameid
            )
}
