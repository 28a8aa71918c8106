/*
 * Builds GameUrlViewModel from the ClientService and GamesRepository held in Koin, and checks that
 * asking for a game code the repository does not hold ends in ResultFlow.Failure.
 */
package games

import fortuna.vegas.android.awaitMain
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
    fun aGameWithoutAUrlTypeFails() {
        val viewModel = GameUrlViewModel(GamesData.get<ClientService>(), GamesData.get<GamesRepository>())
        var value: ResultFlow? = null
        // observeForever needs no lifecycle owner; the observer keeps the latest posted result.
        viewModel.getGameUrl("no-such-game").observeForever { value = it }

        // The result arrives asynchronously, so the test waits for a posted value before checking
        // its type.
        awaitMain { value != null }

        assertTrue(value is ResultFlow.Failure)
    }
}
