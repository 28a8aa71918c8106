package games

import api.ClientService
import gameurl.GameUrlViewModel
import gameurl.Navigator
import gameurl.UiEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.GamesRepository
import result.ResultFlow
import stub.backend.BackendStandIn

/**
 * A game's launch URL comes from `client/getUrlResponse` with the game's URL type; the game's
 * overlay opens the quick deposit page the same way.
 */
@RunWith(RobolectricTestRunner::class)
class GameUrlTest {

    private lateinit var backend: BackendStandIn

    @Before
    fun load() {
        backend = GamesData.preload()
    }

    @Test
    fun aGamesLaunchUrlIsAskedForByItsUrlType() {
        val viewModel = GameUrlViewModel(GamesData.get<ClientService>(), GamesData.get<GamesRepository>())
        val result = viewModel.getGameUrl("evo-crazy-time")
        var value: ResultFlow? = null
        result.observeForever { value = it }

        GamesData.awaitMain { value != null }

        assertEquals(ResultFlow.Success("${backend.baseUrl}games/play/EVOLUTION"), value)
        assertEquals("EVOLUTION", backend.requestsTo("client/getUrlResponse").last().getHeader("urlType"))
    }

    @Test
    fun aGameWithoutAUrlTypeFails() {
        val viewModel = GameUrlViewModel(GamesData.get<ClientService>(), GamesData.get<GamesRepository>())
        var value: ResultFlow? = null
        viewModel.getGameUrl("no-such-game").observeForever { value = it }

        GamesData.awaitMain { value != null }

        assertTrue(value is ResultFlow.Failure)
    }

    @Test
    fun theOverlaysQuickDepositOpensItsPageOverTheGame() {
        val navigator = GamesData.get<Navigator>()
        val events = mutableListOf<UiEvent>()
        CoroutineScope(Dispatchers.Unconfined).launch { navigator.events().collect { events += it } }
        navigator.setGameCode("pp-sweet-bonanza")

        navigator.navigateTo("vegas_quickdeposit")
        GamesData.awaitMain { events.any { it is UiEvent.OpenGame } }

        val open = events.filterIsInstance<UiEvent.OpenGame>().single()
        assertEquals("${backend.baseUrl}web/vegas_quickdeposit", open.url())
        assertEquals("pp-sweet-bonanza", open.gameCode())
        assertEquals(Navigator.QUICK_DEPOSIT, open.pageType())
    }
}
