/*
 * Runs the data layer's repositories and lookups from the app's Koin graph against the backend
 * returned by Backend.attach(). It checks what reached the backend and what ended up in caches and
 * the database. The @Before method attaches the backend again for each test. The preload test
 * loads configuration and games before the lookups, then checks a category's game ids against the
 * games it loaded.
 */
package app.data

import org.robolectric.RuntimeEnvironment
import app.config.AppConfigRepository
import app.config.ConfigurationRepository
import app.translations.TranslationRepository
import fortuna.vegas.android.data.local.database.AppDatabase
import fortuna.vegas.android.Backend
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import repository.GamesRepository
import stub.backend.BackendStandIn
import ticker.CategoryLookup
import ticker.CollectionLookup
import ticker.CarouselLookup
import ticker.ProviderLookup
import ticker.QuickNavigationLookup

/**
 * The data layer as the app's Koin graph joins it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    /**
     * Kept so tests can read the requests it received and make the next call to a path fail.
     */
    private lateinit var backend: BackendStandIn

    /**
     * Resolves T from the global Koin context, so tests get the same instances that the app's
     * classes get.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @Before
    fun pointAppAtStandIn() {
        backend = Backend.attach()
    }

    @Test
    fun configurationLoadsAndIsStored() = runBlocking {
        val config = get<ConfigurationRepository>()
        // Any call to the error callback, even with null, replaces this sentinel and fails the
        // check below.
        var error: String? = "none"
        config.loadAppConfig { error = it }

        assertEquals("none", error)
        assertTrue(backend.requestsTo("app/configuration").isNotEmpty())
        assertTrue(config.getWidgetsForTab(1).isNotEmpty())
        // The cast works only while Koin binds ConfigurationRepository to an AppConfigRepository.
        // Otherwise it throws ClassCastException.
        assertFalse((config as AppConfigRepository).isEmpty())
        // The stored configuration row is read on Dispatchers.IO, not on the test's own thread.
        assertNotNull(withContext(Dispatchers.IO) { get<AppDatabase>().configurationDao().getConfiguration() })
    }

    @Test
    fun translationsSyncIntoTheDatabaseAndAnswerByKey() = runBlocking {
        // init returns a Job. Joining it makes sure initialisation has finished before the sync
        // starts.
        TranslationRepository.init(RuntimeEnvironment.getApplication()).join()
        TranslationRepository.syncTranslations()

        // Only the last request to the translations path is checked. Its locales header must list
        // both languages, in this order.
        val locales = backend.requestsTo("multilang/translations").last().getHeader("locales")
        assertEquals("hr_HR,en_US", locales)
        assertEquals("Početna", TranslationRepository.translate("navigation.home"))
        assertTrue(get<AppDatabase>().translationDao().getAllTranslations().any { it.language == "en_US" })
    }

    @Test
    fun splashPreloadFillsTheStartupCachesAndGamesAnswerACategory() = runBlocking {
        val games = get<GamesRepository>()
        // Any error report fails the test at once and carries the reported message.
        val noError: (String?) -> Unit = { throw AssertionError("load failed: $it") }
        get<ConfigurationRepository>().loadAppConfig(noError)
        games.fetchGames(noError)
        CategoryLookup.loadCategories(noError)
        CollectionLookup.loadCollections(noError)
        CarouselLookup.loadCarousel(noError)
        // These two calls take no callback, so their failures show up only in the emptiness check
        // below.
        QuickNavigationLookup.loadQuickNavigation()
        ProviderLookup.syncProviders(noError)
        ProviderLookup.loadGameIds()

        // Each lookup's toString() names it in the failure message.
        listOf(CategoryLookup, CollectionLookup, CarouselLookup, QuickNavigationLookup, ProviderLookup).forEach { assertFalse(it.toString(), it.isEmpty()) }
        val category = CategoryLookup.categories.first { !it.gameIds.isNullOrEmpty() }
        val categoryGames = games.fetchGameItems(category.gameIds)
        // The expected list keeps the category's order and drops ids that the loaded games lack.
        // For example, ids [a, x, b] with games a and b must give [a, b].
        assertEquals(category.gameIds!!.filter { id -> games.getGames().any { it.id == id } }, categoryGames.map { it.id })
        assertTrue(categoryGames.isNotEmpty())
    }

    @Test
    fun noConnectionReachesTheCategoriesLoadsErrorCallback() = runBlocking {
        // The next categories request fails with status 0. The error callback must then get the
        // translated connection-unavailable text.
        backend.failNext("vegasapp/categories", 0)
        var categoriesError: String? = "none"
        CategoryLookup.loadCategories { categoriesError = it }
        assertEquals(TranslationRepository.translate("main.connection.unavailable"), categoriesError)
        // Drains whatever is still queued on the main looper before the test ends.
        ShadowLooper.idleMainLooper()
    }
}
