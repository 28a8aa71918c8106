/*
 * Two callbacks for a jackpot list: redraw the amounts, or clear them.
 */
package jackpot

/**
 * A game list that shows jackpot amounts and is told when they change or end.
 */
interface JackpotListener {
    fun refreshJackpot()
    fun clearJackpot()
}
