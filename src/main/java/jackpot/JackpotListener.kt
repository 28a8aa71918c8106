package jackpot

/**
 * A view showing jackpot games, told when their amounts should be refreshed or dropped.
 */
interface JackpotListener {
    fun refreshJackpot()

    fun clearJackpot()
}
