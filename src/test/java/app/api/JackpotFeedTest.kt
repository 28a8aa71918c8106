/*
 * Reads a jackpot XML feed with Simple XML's Persister and checks the fields that are mapped and
 * the ticker built from a game's amounts. The amount helper makes one jackpotAmount element, and
 * only its value and step change between uses.
 */
package app.api

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.simpleframework.xml.core.Persister

@RunWith(RobolectricTestRunner::class)
class JackpotFeedTest {

    private fun amount(value: String, step: String) =
        """<jackpotAmount currency="EUR" guaranteedHitAmount="10000" instanceCode="i1" pos="1" sign="€" step="$step" wins="3">$value</jackpotAmount>"""

    @Test
    fun playtechFeedParsesIntoJackpotFeed() {
        val xml = """
            <jackpotFeed casino="vegas" currency="EUR" info="feed" startTimestamp="1700000000000" execInterval="30">
              <casinoData casino="vegas" timestamp="1700000000000" winc="1">
                <amountList><jackpotAmounts>${amount("1500.25", "0.5")}</jackpotAmounts></amountList>
              </casinoData>
              <gameData>
                <gameJackpotData game="bjp" gameGroup="slots" local="1" timestamp="0" winc="2">
                  <amountList><jackpotAmounts>${amount("250.5", "0")}${amount("10", "1")}</jackpotAmounts></amountList>
                </gameJackpotData>
              </gameData>
            </jackpotFeed>
        """.trimIndent()

        // Persister maps attributes and nested elements onto JackpotFeed through its annotations,
        // so if the XML and the mapping disagree, it throws here instead of failing an assertion.
        val feed = Persister().read(JackpotFeed::class.java, xml)

        assertEquals("EUR", feed.currency)
        assertEquals(30L, feed.execInterval)
        // A delta of 0.0 needs exact equality. 1500.25 can be stored exactly as a binary double,
        // so the parsed value matches.
        assertEquals(1500.25, feed.casinoData.amountList.jackpotAmounts.single().value, 0.0)
        val game = feed.gameData.single()
        // Both amounts sit inside one jackpotAmounts element, and the list has to keep both of
        // them in document order.
        assertEquals(2, game.amountList.jackpotAmounts.size)
        // The first amount becomes the game's ticker; a running value without a step gets 0.3.
        val ticker = game.toLocalTicker()
        assertEquals("bjp", ticker.code)
        assertEquals(250.5, ticker.amount, 0.0)
        assertEquals(0.3, ticker.step, 0.0)
    }
}
