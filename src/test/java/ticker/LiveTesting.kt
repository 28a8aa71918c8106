/*
 * Helpers shared by the ticker tests. The first loads the configuration from the network
 * repository, lets a test change its jackpot settings, persists it and fetches the games, all
 * while blocking the calling thread. The others start a bare activity to collect tickers and parse
 * displayed amounts.
 */
package ticker

import androidx.activity.ComponentActivity
import api.NetworkRepository
import app.config.AppConfigRepository
import fortuna.vegas.android.data.model.JackpotTickersConfig
import kk.ApiResult
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import repository.GamesRepository

/** The configuration and games the stand-in serves, the jackpot settings changed by [jackpots]. */
fun loadLiveData(jackpots: (JackpotTickersConfig) -> JackpotTickersConfig = { it }) = runBlocking {
    val koin = GlobalContext.get()
    // The cast throws a ClassCastException if loading did not succeed, which ends the test at
    // once.
    val config = (koin.get<NetworkRepository>().loadConfig() as ApiResult.Success).data
    config.jackpotTickers = jackpots(config.jackpotTickers)
    koin.get<AppConfigRepository>().persistConfig(config)
    koin.get<GamesRepository>().fetchGames { throw AssertionError("games: $it") }
}

fun startedActivity(): ComponentActivity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

/** "48,210.75" as a number. */
fun String.amount() = replace(",", "").toDouble()
