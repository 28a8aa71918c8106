/*
 * Provides shared fixtures for the games tests. preload attaches the app through Backend.attach
 * and runs the splash's loads one after another inside runBlocking, and any load's error callback
 * fails the test. games parses games.json from the test resources once, so tests can compute
 * expected answers apart from the app's repositories. get resolves objects from Koin's global
 * context, so it works only once the app's Koin modules have started.
 */
package games

import app.config.ConfigurationRepository
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import fortuna.vegas.android.Backend
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import repository.GamesRepository
import stub.backend.BackendStandIn
import ticker.CategoryLookup
import ticker.CollectionLookup
import ticker.CarouselLookup
import ticker.QuickNavigationLookup
import ticker.ProviderLookup

/**
 * The games area's test fixtures: the app loaded from the stand-in as the splash loads it, and the
 * stand-in's game data to compute expected answers from.
 */
object GamesData {

    /** games.json as the stand-in holds it, with each game's tags. */
    val games: List<JsonObject> by lazy {
        // The resource is looked up beside BackendStandIn's class, and the !! makes a missing file
        // fail on first access.
        val text = BackendStandIn::class.java.getResource("games.json")!!.readText()
        JsonParser.parseString(text).asJsonObject.getAsJsonArray("games").map { it.asJsonObject }
    }

    fun JsonObject.code(): String = get("gameCode").asString

    fun JsonObject.tags(): List<String> = getAsJsonArray("tags").map { it.asString }

    /**
     * A missing field counts as false, as does any value other than true.
     */
    fun JsonObject.flag(name: String): Boolean = get(name)?.asBoolean == true

    /** Codes of the games tagged [tag], in the data's order. */
    fun tagged(tag: String): List<String> = games.filter { tag in it.tags() }.map { it.code() }

    /**
     * Resolves by the reified type from Koin's global context and throws if nothing is defined for
     * it.
     */
    inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /**
     * Points the app at the stand-in and loads configuration, games, categories, collections and
     * providers, as the splash does.
     */
    fun preload(): BackendStandIn {
        val backend = Backend.attach()
        // Every loader receives this callback, so a failed load throws here instead of leaving
        // later screens empty.
        val fail: (String?) -> Unit = { throw AssertionError("load failed: $it") }
        // runBlocking makes every suspend load finish, in this order, before preload returns.
        runBlocking {
            get<ConfigurationRepository>().loadAppConfig(fail)
            get<GamesRepository>().fetchGames(fail)
            CategoryLookup.loadCategories(fail)
            CollectionLookup.loadCollections(fail)
            ProviderLookup.syncProviders(fail)
            ProviderLookup.loadGameIds()
            CarouselLookup.loadCarousel(fail)
            QuickNavigationLookup.loadQuickNavigation()
        }
        return backend
    }
}
