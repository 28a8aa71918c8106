/*
 * Holds a game type under the name gameId, which Gson reads from the gameType key.
 */
package app.data.translation

import com.google.gson.annotations.SerializedName

class GameEntity(
    var id : Int,
    @SerializedName("gameType")
    var gameId : String?
) {
    constructor(gameid : String) :
            this(
                id = 0,
                gameId= gameid
            )
}
