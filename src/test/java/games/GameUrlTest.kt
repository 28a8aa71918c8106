package games

import api.ClientService
import gameurl.GameUrlViewModel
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
 * A game's launch URL comes from `client/getUrlResponse` with the game's URL type.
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
}
