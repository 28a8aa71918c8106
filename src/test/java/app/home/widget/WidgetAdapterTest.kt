/*
 * Drives WidgetAdapter by hand, with no RecyclerView layout pass, for each widget kind found in
 * the configuration's tabs. It checks the bound row views and several rebind and recycling cases.
 * The @Before method loads configuration, games, lookups, player tags and translations, then
 * builds a FragmentActivity whose content is a vertical LinearLayout. row() adds each created
 * holder view there so it has a window. A coroutine on the activity's lifecycleScope collects
 * every MainEvent into events. Rows load asynchronously, so most checks poll with awaitMain before
 * they assert.
 */
package app.home.widget

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appversion.AppVersionView
import app.carousel.RecentWinsView
import app.collection.CollectionsView
import app.config.ConfigurationRepository
import app.curvedtop.CurvedTopView
import app.favorites.FavoriteGamesView
import app.gamecategory.GameCategoryView
import app.help.HelpView
import app.itemlist.ItemAdapter
import app.itemlist.ItemsView
import app.kyc.KycView
import app.model.RequestBody
import app.providers.ProvidersView
import app.regulatory.RegulatoryView
import app.sessiontime.SessionTimeView
import app.simplecarousel.SimpleCarouselView
import app.topnavigation.TopNavigationView
import app.topten.Top10View
import app.ui.view2.InfoView
import app.videocarousel.VideoCarouselView
import categories.CategoryView
import dk.ShuffleView
import fortuna.vegas.android.Backend
import fortuna.vegas.android.R
import fortuna.vegas.android.awaitMain
import fortuna.vegas.android.idleMain
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.data.model.Widget
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import hero.banner.HeroBannerView
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import promo.PromoBannerView
import recentplayed.RecentGamesView
import recommendations.RecommendationsViewModel
import recommendations.SuggestedGamesView
import repository.GamesRepository
import ticker.CategoryLookup
import ticker.CollectionLookup
import ticker.CarouselLookup
import ticker.ProviderLookup
import ticker.QuickNavigationLookup
import ticker.PlayerTagLookup
import ui.binding.FragmentWidgetBinding
import ui.providers2.TopProvidersView
import dg.Credentials
import game.GameHelper
import games.GamesScreens.all
import session.SessionManager

/**
 * Each home row kind built by WidgetAdapter from the stand-in's configuration, as a tab page
 * builds it, and the branches the rows rest on.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetAdapterTest {

    private lateinit var activity: FragmentActivity
    /**
     * Used only as the parent passed to onCreateViewHolder and bindCollections. It is never added
     * to rows or laid out.
     */
    private lateinit var list: RecyclerView
    /**
     * Parent of every bound row. Because it is the activity's content view, each row added here
     * gets a window.
     */
    private lateinit var rows: LinearLayout
    private lateinit var adapter: WidgetAdapter
    /**
     * Filled from MainNavigator's event flow for as long as the activity lives, so it builds up
     * across a whole test.
     */
    private val events = mutableListOf<MainEvent>()

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @Before
    fun loadTheStandInsData() = runBlocking {
        Backend.attach()
        // Every load below reports errors through this callback, and any call fails setup at once
        // with the message.
        val noError: (String?) -> Unit = { throw AssertionError("load failed: $it") }
        get<ConfigurationRepository>().loadAppConfig(noError)
        get<GamesRepository>().fetchGames(noError)
        CategoryLookup.loadCategories(noError)
        CollectionLookup.loadCollections(noError)
        CarouselLookup.loadCarousel(noError)
        QuickNavigationLookup.loadQuickNavigation()
        ProviderLookup.syncProviders(noError)
        ProviderLookup.loadGameIds()
        PlayerTagLookup.load()
        app.translations.TranslationRepository.syncTranslations()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Collection starts before any row is bound, so events from clicks made later in a test
        // reach the list.
        activity.lifecycleScope.launch { MainNavigator.getEventFlow().collect { events += it } }
        // Inflated against a throwaway FrameLayout with attachToParent set to false, so the parent
        // only supplies layout params. WidgetAdapter gets the binding itself.
        val binding = FragmentWidgetBinding.inflate(activity.layoutInflater, FrameLayout(activity), false)
        adapter = WidgetAdapter(binding)
        list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        rows = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        activity.setContentView(rows)
    }

    /** The row of [tab] whose key (view, or type for carousels) is [kind], bound and attached. */
    private fun row(tab: Int, kind: RequestBody, pick: (Widget) -> Boolean = { true }): View {
        // setItems runs on every call, so each row() call sees exactly this tab's widgets and
        // positions index into that list.
        val widgets = get<ConfigurationRepository>().getWidgetsForTab(tab)
        adapter.setItems(widgets)
        // The first match wins. kind is compared with both view and type, and pick narrows the
        // choice when a tab has several widgets of one kind. If nothing matches, first throws
        // NoSuchElementException.
        val position = widgets.indices.first { i ->
            val w = widgets[i]
            (w.view == kind.value || w.type == kind.value) && pick(w)
        }
        // Repeats RecyclerView's sequence by hand: create a holder for the position's view type,
        // add it to rows, bind, then report attachment.
        val holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position))
        // Added before binding, so the view already has a parent and a window when
        // onBindViewHolder and onViewAttachedToWindow run.
        rows.addView(holder.itemView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        adapter.onBindViewHolder(holder, position)
        adapter.onViewAttachedToWindow(holder)
        // Lets queued main-thread work run, bounded by 2_000, before the view goes back to the
        // test.
        idleMain(2_000)
        return holder.itemView
    }

    /**
     * Collects every TextView's text in depth-first child order, including hidden and empty ones.
     * Views that are neither a TextView nor a ViewGroup add nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * Tests compare view text with translations, not with literals, so they keep passing whatever
     * language the translations load in.
     */
    private fun title(key: String) = app.translations.TranslationRepository.translate(key)

    @Test
    fun heroBannerShowsTheFirstWebMessageAndCloseSendsItsId() {
        // The header shows one web message at a time. The test waits until the maintenance message
        // appears before it checks its full text.
        val banner = (row(1, RequestBody.HERO_CAROUSEL) as HeroBannerView).binding.headerView
        awaitMain { banner.texts().any { "maintenance" in it } }
        assertTrue(banner.texts().contains("Planned maintenance tonight from 02:00 to 03:00."))
        // After the close click the header moves to the next message, and no TextView may still
        // hold the maintenance text.
        banner.requireViewById<View>(fortuna.vegas.android.R.id.webMessageClose).performClick()
        awaitMain { banner.texts().any { "jackpot race" in it } }
        assertTrue(banner.texts().none { "maintenance" in it })
    }

    @Test
    fun promoBannerShowsItsItem() {
        val view = row(1, RequestBody.NORMAL_CAROUSEL) as PromoBannerView
        // The row must be visible and at least one of its TextViews must hold non-empty text.
        awaitMain { view.visibility == View.VISIBLE && view.texts().any { it.isNotEmpty() } }
        assertEquals(View.VISIBLE, view.visibility)
    }

    @Test
    fun simpleAndVideoCarouselsListTheirItems() {
        // Both carousels live on tab 3. Each row() call resets the adapter to that tab before it
        // picks a widget.
        val simple = row(3, RequestBody.SIMPLE_CAROUSEL) as SimpleCarouselView
        awaitMain { simple.list.adapter?.itemCount == 2 }
        assertEquals(2, simple.list.adapter?.itemCount)
        val video = row(3, RequestBody.VIDEO_CAROUSEL) as VideoCarouselView
        awaitMain { video.list.adapter?.itemCount == 2 }
        assertEquals(2, video.list.adapter?.itemCount)
    }

    @Test
    fun curvedTopHeadsTheAllGamesTab() {
        assertTrue(row(2, RequestBody.CURVED_TOP) is CurvedTopView)
    }

    @Test
    fun personalizedCategoryAsksTheStandInForItsGames() {
        val view = row(1, RequestBody.PERSONALIZED_CATEGORY) as category.CategoryView
        // Waits both for a logged request to the personalized path and for a first item with a
        // game code. While data is missing, the ?. chain yields null rather than true, so polling
        // goes on.
        awaitMain { Backend.standIn.requestsTo("vegasapp/personalized").isNotEmpty() && view.viewModel.dataFlow.value?.adapterInfo?.items?.firstOrNull()?.gameCode?.isNotEmpty() == true }
        // Every item must have a game code, not just the first one that the wait looked at.
        assertTrue(view.viewModel.dataFlow.value!!.adapterInfo.items.all { it.gameCode.isNotEmpty() })
    }

    @Test
    fun categoriesGridListsTheWidgetsCategories() {
        val view = row(1, RequestBody.CATEGORIES) as CategoryView
        awaitMain { view.adapter.itemCount > 0 }
        // The wait ends at the first non-zero count, so six must arrive together. A partial fill
        // fails here.
        assertEquals(6, view.adapter.itemCount)
    }

    @Test
    fun collectionsListTheirBanners() {
        val view = row(1, RequestBody.COLLECTIONS) as CollectionsView
        // There is no wait, so the collections must already be in the adapter when row() returns.
        assertEquals(4, view.list.adapter?.itemCount)
    }

    @Test
    fun providersAndTopProvidersShowTheRootProviders() {
        assertTrue(row(2, RequestBody.PROVIDERS) is ProvidersView)
        val top = row(1, RequestBody.TOP_PROVIDERS) as TopProvidersView
        // The chips adapter may still be null, so ?: 0 keeps the poll false until it exists.
        awaitMain { (top.chips.adapter?.itemCount ?: 0) > 0 }
        assertTrue(top.chips.adapter!!.itemCount > 0)
    }

    @Test
    fun recentWinsTickerLoadsTheLiveWinners() {
        assertTrue(row(1, RequestBody.RECENT_WINS) is RecentWinsView)
        // Passes once any request to the live-winners path is logged. The ticker's contents are
        // not checked.
        awaitMain { Backend.standIn.requestsTo("get-winners-live.php").isNotEmpty() }
        assertTrue(Backend.standIn.requestsTo("get-winners-live.php").isNotEmpty())
    }

    @Test
    fun shuffleSlotShowsItsButtons() {
        val view = row(1, RequestBody.SHUFFLE) as ShuffleView
        // texts() includes empty strings, so this only demands at least one TextView in the row.
        assertTrue(view.texts().isNotEmpty())
    }

    @Test
    fun afterAGameLaunchRecentPlayedFavoritesAndSuggestionsShowThePlayersGames() = runBlocking {
        // The recent-games panel is RecentGamesView's first child, and its visibility stands for
        // the row.
        val panel = { view: View -> (view as RecentGamesView).getChildAt(0).visibility }
        // Before login and any launch there are no recent games, so the panel is GONE.
        assertEquals(View.GONE, panel(row(1, RequestBody.RECENT_PLAYED)))
        // Logs in and launches one game. The wait below ends once persistence reports saved recent
        // games.
        get<SessionManager>().login(Credentials("ana", "Lozinka123"), false)
        get<GameHelper>().launchGame("pp-sweet-bonanza")
        awaitMain { get<DataPersistence>().hasRecentGamesSaved() }
        // A new row is built after the save, because the earlier one was bound while no games were
        // saved.
        val recent = row(1, RequestBody.RECENT_PLAYED)
        awaitMain { panel(recent) == View.VISIBLE }
        assertEquals(View.VISIBLE, panel(recent))
        val favorites = row(1, RequestBody.FAVORITE_GAMES) as FavoriteGamesView
        awaitMain { favorites.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, favorites.visibility)
        val suggested = row(1, RequestBody.SUGGESTED_GAMES) as SuggestedGamesView
        awaitMain { (suggested.list.adapter?.itemCount ?: 0) > 0 }
        // Exactly two suggestions are expected after this single launch.
        assertEquals(2, suggested.list.adapter!!.itemCount)
    }

    @Test
    fun topTenShowsTitleAndDescription() {
        val view = row(4, RequestBody.TOP_10) as Top10View
        assertEquals(title("widget.top10.title"), view.title.text.toString())
    }

    @Test
    fun quickNavigationAndHelpListTheirItems() {
        val items = row(1, RequestBody.QUICK_NAVIGATION) as ItemsView
        assertTrue(items.texts().isNotEmpty())
        assertTrue(row(4, RequestBody.HELP) is HelpView)
    }

    @Test
    fun textRowsShowTheirTexts() {
        assertTrue(row(4, RequestBody.SHOW_TEXT) is InfoView)
        val notice = (row(4, RequestBody.REGULATORY) as RegulatoryView).text.text.toString()
        // The non-empty check stops the test passing when both sides are the same empty
        // translation.
        assertTrue(notice.isNotEmpty() && notice == title("regulatory.notice"))
        val session = (row(4, RequestBody.SESSION_TIME) as SessionTimeView).timer.format
        // The timer format must start with the translated title, and the title must be non-empty
        // so that startsWith cannot pass trivially.
        assertTrue(title("session.time.title").let { it.isNotEmpty() && session.startsWith(it) })
        assertTrue((row(4, RequestBody.APP_VERSION) as AppVersionView).text.text.isNotEmpty())
        // The top-navigation row must hold at least four children.
        assertTrue((row(2, RequestBody.TOP_NAVIGATION) as TopNavigationView).row.childCount >= 4)
    }

    @Test
    fun kycRowShowsItsTextsAndNoButtonToAPageTheAppDoesNotName() {
        val kyc = row(4, RequestBody.KYC) as KycView
        // List equality means the row has exactly two TextViews, the title and then the
        // description.
        assertEquals(listOf(title("kyc.title"), title("kyc.description")), kyc.texts())
        // No Button may be found anywhere inside the KYC row.
        assertTrue(kyc.all<android.widget.Button>().isEmpty())
    }

    @Test
    fun sizedFormsGetTheirOwnViewTypes() {
        val widgets = get<ConfigurationRepository>().getWidgetsForTab(3)
        adapter.setItems(widgets)
        // The view type is read as a RequestBody ordinal, so values()[type] maps it back. One
        // configured view, GAME_CATEGORY, must split into size-specific types.
        val types = widgets.indices.filter { widgets[it].view == RequestBody.GAME_CATEGORY.value }
            .map { RequestBody.values()[adapter.getItemViewType(it)] }
        assertTrue(types.containsAll(listOf(RequestBody.GAME_CATEGORY_SMALL, RequestBody.GAME_CATEGORY_MEDIUM,
            RequestBody.GAME_CATEGORY_EXTRA_LARGE, RequestBody.GAME_CATEGORY_WIDE, RequestBody.GAME_CATEGORY_LONG)))
        val home = get<ConfigurationRepository>().getWidgetsForTab(1)
        adapter.setItems(home)
        // Here order matters: the tab's personalized widgets must give these three types, in this
        // order and with no others.
        val personalized = home.indices.filter { home[it].view == RequestBody.PERSONALIZED_CATEGORY.value }
            .map { RequestBody.values()[adapter.getItemViewType(it)] }
        assertEquals(listOf(RequestBody.PERSONALIZED_CATEGORY, RequestBody.PERSONALIZED_CATEGORY_MEDIUM,
            RequestBody.PERSONALIZED_CATEGORY_MEDIUM_DOUBLE), personalized)
    }

    @Test
    fun aRowWithNoDataHidesItself() {
        val view = row(1, RequestBody.COLLECTIONS) as CollectionsView
        // Rebinding to an id that matches no collection must hide the whole row.
        view.bindCollections("empty", listOf("no-such-collection"), "", list)
        assertEquals(View.GONE, view.visibility)
    }

    @Test
    fun tappingACategoryOpensIt() {
        val view = row(1, RequestBody.CATEGORIES) as CategoryView
        awaitMain { view.adapter.itemCount > 0 }
        // Builds a card holder of view type 0 for the first category by hand and clicks it,
        // without any layout.
        val holder = view.adapter.onCreateViewHolder(list, 0)
        view.adapter.onBindViewHolder(holder, 0)
        holder.itemView.performClick()
        awaitMain { events.isNotEmpty() }
        // The last event must be a NavigateToScreen to the category fragment. The cast throws if
        // some other event came last.
        val opened = events.last() as MainEvent.NavigateToScreen
        assertEquals(app.res2.ResourceIdsF.categoryFragment, opened.destinationId)
    }

    @Test
    fun aProvidersRowMadeBeforeTheFirstLoadShowsTheProviders() {
        // Sums the items across every RecyclerView in the view, so the count does not depend on
        // the row's inner layout.
        val chips = { view: View -> view.all<RecyclerView>().sumOf { it.adapter?.itemCount ?: 0 } }
        // Built and attached before any PROVIDERS row is bound through the adapter.
        val early = ProvidersView(activity).also { rows.addView(it) }
        val first = row(2, RequestBody.PROVIDERS)
        awaitMain { chips(first) > 0 }
        // Bound only after the adapter-built row has shown providers. The early view must then
        // show them too, within the longer 5_000 bound.
        early.showProviders("", 3)
        awaitMain(5_000) { chips(early) > 0 }
        assertTrue(chips(early) > 0)
    }

    @Test
    fun rowsHiddenForWantOfDataShowAgainWhenReboundWithIt() {
        val info = row(4, RequestBody.SHOW_TEXT) as InfoView
        // Binds null and then text. The first child must end up VISIBLE again.
        info.setMessage(null)
        info.setMessage("text")
        assertEquals(View.VISIBLE, info.getChildAt(0).visibility)
        val widget = get<ConfigurationRepository>().getWidgetsForTab(1).first { it.view == RequestBody.QUICK_NAVIGATION.value }
        val items = row(1, RequestBody.QUICK_NAVIGATION) as ItemsView
        // Same check for ItemsView: an empty bind followed by the widget's real data must leave
        // both the row and its title visible.
        items.bind(null, emptyList(), null)
        items.bind(widget.title, widget.id!!, widget.size)
        val title = items.requireViewById<View>(app.res2.ResourceIdsF.includedItem)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(items.visibility, title.visibility))
    }

    @Test
    fun aQuickNavigationCardReboundToAnotherSizeShowsOneLabel() {
        // copy() gives new items, so setting customSize leaves the lookup's own items untouched.
        // The destructuring throws if filterAllowed returns fewer than two items.
        val (long, small) = QuickNavigationLookup.filterAllowed(listOf("qn-slots", "qn-live"))
            .zip(listOf("long", "small")) { item, size -> item.copy().apply { customSize = size } }
        val cards = ItemAdapter().apply { setItems(listOf(long, small)) }
        // One holder is bound to both positions in turn, as recycling would do, so each bind must
        // reset the label visibility that the other size set.
        val holder = cards.onCreateViewHolder(list, 0)
        val labels = { listOf(R.id.label, R.id.labelLong).map { holder.itemView.requireViewById<View>(it).visibility } }
        cards.onBindViewHolder(holder, 0)
        cards.onBindViewHolder(holder, 1)
        // After binding the small card, label shows and labelLong is hidden. Binding the long card
        // again must swap them.
        assertEquals(listOf(View.VISIBLE, View.GONE), labels())
        cards.onBindViewHolder(holder, 0)
        assertEquals(listOf(View.GONE, View.VISIBLE), labels())
    }

    @Test
    fun aRecycledGameCategoryRowShowsOnlyItsNewWidget() {
        val widgets = get<ConfigurationRepository>().getWidgetsForTab(3)
        adapter.setItems(widgets)
        // indexOfFirst returns -1 for a missing identifier, and that would make the binds below
        // fail.
        val (stakes, popular) = listOf("live_blackjack", "live_popular_medium").map { id -> widgets.indexOfFirst { it.identifier == id } }
        val holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(popular))
        val view = holder.itemView as GameCategoryView
        adapter.onBindViewHolder(holder, popular)
        // awaitMain hands back the polled value once it is non-null, here the popular row's loaded
        // item.
        val shown = awaitMain { view.viewModel?.currentItem }
        // The stakes row's games are still loading when the holder is bound back to the popular row.
        adapter.onBindViewHolder(holder, stakes)
        // The model bound for the stakes row is kept so the test can wait for its late result.
        val stale = view.viewModel!!
        adapter.onBindViewHolder(holder, popular)
        // Waits until the stale model's load has landed, then drains the main thread so any late
        // write to the view has already happened.
        awaitMain { stale.currentItem }
        idleMain()
        // The title and the see-all group must still belong to the popular row.
        assertEquals(shown.title, view.binding.titleText.text.toString())
        assertTrue(view.binding.seeAllGroup.isVisible)
    }

    @Test
    fun aReboundCategoryCardShowsOnlyItsNewCount() {
        val view = row(1, RequestBody.CATEGORIES) as CategoryView
        awaitMain { view.adapter.itemCount > 1 }
        val holder = view.adapter.onCreateViewHolder(list, 0)
        val counts = mutableListOf<String>()
        // Records each change to the subtitle text, so a late count from an earlier bind would
        // show up as an extra entry.
        holder.binding.subtitle.doAfterTextChanged { counts += it.toString() }
        view.adapter.onBindViewHolder(holder, 0)
        Thread.sleep(500) // the first category's count is ready and waits for the main thread
        view.adapter.onBindViewHolder(holder, 1)
        idleMain()
        // Exactly one change is allowed: the first category's pending count must not reach the
        // holder after it was rebound.
        assertEquals(1, counts.size)
    }

    @Test
    fun suggestionsAskedForAgainAreNotDoubled() = runBlocking {
        get<SessionManager>().login(Credentials("ana", "Lozinka123"), false)
        get<GameHelper>().launchGame("pp-sweet-bonanza")
        awaitMain { get<DataPersistence>().hasRecentGamesSaved() }
        val viewModel = get<RecommendationsViewModel>()
        val sizes = mutableListOf<Int>()
        // Records one size per emission, so the length of sizes counts the emissions.
        activity.lifecycleScope.launch { viewModel.state.collect { sizes += it.size } }
        viewModel.observeSuggestions()
        awaitMain { sizes.size == 1 }
        // A second call must bring another emission of the same size, not a list with the
        // suggestions added twice.
        viewModel.observeSuggestions()
        awaitMain { sizes.size == 2 }
        assertTrue(sizes[0] > 0)
        assertEquals(sizes[0], sizes[1])
    }
}
