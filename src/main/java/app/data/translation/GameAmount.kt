/*
 * Pairs a game code with an amount kept as text.
 */
package app.data.translation

class GameAmount(
    var id: Int,
    var gameCode : String?,
    var amount : String?
) {
    /**
     * Leaves id at 0 when only code and amount are given.
     */
    constructor(gameCode: String, amount: String) :
            this(
                id = 0,
                gameCode = gameCode,
                amount = amount
            )
}
