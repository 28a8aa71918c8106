/*
 * Turns navigation requests into actions for the main screen: navigate takes a MainEvent and, on a
 * main-thread coroutine, handles category, provider, collection, deep-link, named-page, URL and
 * dialog events itself, while every other event is emitted on a shared flow for collectors. The
 * handlers check login state in persistence to choose between the login screen and the target,
 * then build argument bundles and send them back through navigate as NavigateToScreen events,
 * which reach collectors by the same emit path. Deep links are split by scheme, and the in-app
 * scheme is routed by host in routeUri. Named pages are resolved to a URL by fetchUrls, and web
 * URLs pass through the web view service's resolve before a screen opens.
 */
package fortuna.vegas.android.presentation.main

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable

import androidx.core.os.bundleOf
import androidx.lifecycle.DefaultLifecycleObserver

import allgames.GamesOpenSource
import api.ClientService
import app.config.ConfigurationRepository
import app.currency.FilterController
import app.res2.ResourceIdsF
import app.notifications.NotificationHubSetup
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.data.model.GameCodeList
import fortuna.vegas.android.presentation.dialogs.InfoDialog
import fortuna.vegas.android.presentation.filter.bottomsheet.BottomCategoriesFilterDialog
import fortuna.vegas.android.presentation.filter.bottomsheet.BottomCategoriesSelectDialog
import fortuna.vegas.android.presentation.gamedescription.GameBottomDescriptionSheetDialog
import fortuna.vegas.android.presentation.games.PlayGameActivity
import fortuna.vegas.android.presentation.login.LoginFragment
import game.GameHelper
import kotlinx.coroutines.Dispatchers
import launcher.PokerAppLauncher
import launcher.SportsbookLauncher
import analytics.ErrorLogger
import fortuna.vegas.android.utils.enums.OpenLoginEnum
import app.model.RequestBody
import model.WidgetScreen
import app.translations.cleanText
import kk.handleApiResult
import webview.WebViewService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Dependencies are injected lazily by Koin, so the first use of each one needs the Koin graph to
 * be started.
 */
object MainNavigator: DefaultLifecycleObserver, KoinComponent {

    private var parentJob = Job()

    /**
     * Maps a page or event name to its URLs, used only by startLoadingPage.
     */
    private val pageLoader: ClientService by inject()

    private val persistence: DataPersistence by inject()

    private val gameHelper: GameHelper by inject()

    private val configurationRepository: ConfigurationRepository by inject()

    /**
     * Both fields share the WebViewService type and are told apart by Koin qualifiers: this one
     * resolves URLs for the in-app web view, and the Browser one opens URLs in openUrl.
     */
    private val webViewService: WebViewService by inject(named("WebView"))

    private val browserService: WebViewService by inject(named("Browser"))

    /**
     * All navigation work runs on the main dispatcher, because dialogs and navigation events must
     * be handled on the UI thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Created with the defaults of no replay and no buffer, so emit suspends until current
     * collectors take the event, and events emitted while nobody collects are lost.
     */
    private val eventChannel = MutableSharedFlow<MainEvent>()

    private val eventFlow: SharedFlow<MainEvent> = eventChannel

    // Navigator job
    fun getParentJob() = parentJob

    /**
     * Collectors get only the events that navigate does not handle itself, such as
     * NavigateToScreen, GoBack and OpenPromo.
     */
    fun getEventFlow() = eventFlow

    /**
     * Get the last path segment from a URI
     */
    private fun getLastPathSegment(uri: Uri): String? = uri.pathSegments.let { segments ->
        if (segments.count() > 0) {
            // For a deep link with host play and path /abc the segments are [abc] and abc is
            // returned; a link with no path gives null, and the calling route then does nothing.
            segments.last()
        } else {
            null
        }
    }

    /**
     * Fetches the URL for the given page and handles the response:
     * - The "vegas_panic_rvo" page is opened via [navigateToUri].
     * - Other pages are resolved via [navigateToWebView].
     *
     * @param page The page or event name to load.
     */
    private fun startLoadingPage(page: String) {
        // Only a success handler is given to handleApiResult; when urls or url is null the page is
        // silently not opened.
        coroutineScope.launch {
            pageLoader.fetchUrls(page).handleApiResult({ result ->
                result.urls?.let {
                    it.url?.let { url ->
                        if (page == "vegas_panic_rvo") {
                            navigateToUri(url, page)
                        } else {
                            // Other pages, navigate to webview
                            navigateToWebView(url, page)
                        }
                    }
                }
            })
        }
    }

    /**
     * Navigation - Category screen
     * Navigate to category screen
     */
    private fun navigateToCategory(
        categoryId: String?, openedFrom: GamesOpenSource, title: String?, filters: ArrayList<out Parcelable>?,
        gameCodes: GameCodeList?
    ) {
        // Reset the filter state before opening the category
        FilterController.getInstance().reset(
            resetCategory = true,
            hideKeyboard = false
        )
        // The bundle keys must match what the category screen reads; null values are stored as
        // they are, and the enum source is stored as Serializable.
        navigate(
            MainEvent.NavigateToScreen(
                ResourceIdsF.categoryFragment, Bundle().apply {
                    putString("category_id", categoryId)
                    putString("personalized_category_title", title)
                    putParcelableArrayList("filters", filters)
                    putSerializable("Opened_From_Enum", openedFrom)
                    putParcelable("game_codes", gameCodes)
                }
            )
        )
    }

    /**
     * Navigation - Collection screen
     * Navigate to collection screen
     */
    private fun navigateToCollection(collectionId: String?) {
        // A null id opens the list of all collections, and an id opens that single collection.
        collectionId?.let {
            navigate(MainEvent.NavigateToScreen(ResourceIdsF.collectionFragment, bundleOf(
                "collectionId" to collectionId
            )))
        } ?: navigate(MainEvent.NavigateToScreen(ResourceIdsF.collectionsFragment, Bundle()))
    }

    /**
     * Navigate to the screen for the given uri and account type.
     */
    private fun navigateToUri(uri: String?, accountType: String?) {
        // The rvo screen reads the URL under the Uri key, the same key the web view and url
        // screens use.
        navigate(
            MainEvent.NavigateToScreen(
                ResourceIdsF.rvoFragment, bundleOf(
                    "Uri" to uri,
                    "accountType" to accountType
                )
            )
        )
    }

    /**
     * Navigate to login screen, or to the account screen when already logged in
     */
    fun navigateToLogin(postLoginAction: OpenLoginEnum? = null, firebaseEvents: () -> Unit = {}) {
        // Only when logged out are the login arguments built from the fingerprint setting and the
        // post-login action, and firebaseEvents runs only in that branch.
        if (!persistence.isLoggedIn()) {
            navigate(
                MainEvent.NavigateToScreen(
                    ResourceIdsF.loginFragment, LoginFragment().buildArguments(
                        persistence.isFingerprintEnabled(), postLoginAction
                    )
                )
            )
            firebaseEvents()
        } else {
            // A logged-in user goes to the account screen with no arguments, and firebaseEvents is
            // not called.
            navigate(MainEvent.NavigateToScreen(ResourceIdsF.accountFragment, null))
        }
    }

    /**
     * Logged-in users start the game through gameHelper; otherwise the login screen gets only the
     * fingerprint flag, so no post-login action carries the game code.
     */
    private fun navigateToPlay(gameCode: String) {
        if (persistence.isLoggedIn()) {
            gameHelper.launchGame(gameCode)
        } else {
            navigate(MainEvent.NavigateToScreen(ResourceIdsF.loginFragment, bundleOf("fingerprint_enabled" to persistence.isFingerprintEnabled())))
        }
    }

    /**
     * Same rule as collections: null shows every provider and an id shows one provider.
     */
    private fun navigateToProvider(providerId: String?) {
        providerId?.let {
            navigate(MainEvent.NavigateToScreen(ResourceIdsF.providerFragment, bundleOf("providerId" to providerId)))
        } ?: navigate(MainEvent.NavigateToScreen(ResourceIdsF.providersFragment, Bundle()))
    }

    private fun openExternalUri(uri: Uri) {
        // Used for the ftnhr scheme: the whole URI string, scheme included, goes to the sportsbook
        // launcher.
        SportsbookLauncher.launchSportsbookAsync(uri.toString())
    }

    /**
     * Resolves the given URL using the web view service before loading it in a web view.
     *
     * @param url The URL to resolve.
     * @param accountType Optional account type passed to the destination screen.
     */
    fun navigateToWebView(url: String, accountType: String? = null) {
        // Navigation happens only when resolve calls back with the final URL, so the screen opens
        // after resolution finishes and never opens if the callback is not invoked.
        webViewService.resolve(url) { finalUrl ->
            navigate(
                MainEvent.NavigateToScreen(
                    ResourceIdsF.webViewFragment, bundleOf(
                        "Uri" to finalUrl, "accountType" to accountType
                    )
                )
            )
        }
    }

    /**
     * Routes the deep link by its scheme; unknown schemes are opened in the browser.
     */
    private fun handleDeepLink(deepLink: String) {
        val uri = Uri.parse(deepLink)
        when (uri.scheme) {
            "ftnhr" -> openExternalUri(uri)
            "ftnvegashr" -> uri.routeUri { id, bundle ->
                navigate(MainEvent.NavigateToScreen(id, bundle))
            }
            else -> openUrl(deepLink)
        }
    }

    /**
     * Each call launches a new coroutine, so navigate returns at once and the event is handled
     * later on the main thread, even when called from the main thread.
     */
    fun navigate(event: MainEvent) {
        coroutineScope.launch {
            // Handlers reached from here often call navigate again with NavigateToScreen, which
            // lands in the final branch and is emitted, so one request can pass through this
            // method twice.
            when (event) {
                is MainEvent.OpenCategory ->
                    navigateToCategory(event.categoryId, event.openedFrom, event.title, event.filters, event.gameCodes)

                is MainEvent.OpenProvider ->
                    navigateToProvider(event.id)

                is MainEvent.OpenCollection ->
                    navigateToCollection(event.id)

                // Navigate to specified deep link
                is MainEvent.DeepLink ->
                    handleDeepLink(event.url)

                is MainEvent.NamedEvent ->
                    startLoadingPage(event.name)

                is MainEvent.ResolveUrl ->
                    navigateToWebView(event.url, event.accountType)

                is MainEvent.OpenGame ->
                    GameBottomDescriptionSheetDialog.show(event.gameCode)

                is MainEvent.OpenFilterEvent ->
                    BottomCategoriesFilterDialog.show(event.filterType)

                is MainEvent.OpenCategorySelect ->
                    BottomCategoriesSelectDialog.show()

                is MainEvent.ShowDialog ->
                    InfoDialog.show(event.title,event.message,event.buttonText, event.code != null)

                else -> {
                    // Other events are emitted to the event flow collectors
                    eventChannel.emit(event)
                }
            }
        }
    }

    fun openUrl(url: String) {
        // Opens the URL through the Browser-qualified service rather than the in-app web view.
        browserService.open(url)
    }

    /**
     * A null context does nothing; otherwise the market scheme is tried first so that the store
     * app opens directly.
     */
    fun navigateToGooglePlay(context: Context?, packageName: String?) {
        context?.let {
            try {
                val marketUrl = "market://details?id=$packageName"
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl))
                it.startActivity(intent)
            } catch (anfe: ActivityNotFoundException) {
                // When no activity handles the market scheme, the same package is opened through
                // the store's web page instead.
                val marketUrl = "https://play.google.com/store/apps/details?id=$packageName"
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl))
                context.startActivity(intent)
            } catch (exception: Exception) {
                // Any other failure from the first attempt is logged and not rethrown, so the
                // caller gets no signal.
                ErrorLogger.logError("Navigation navigateToGooglePlay", Intent.ACTION_VIEW)
            }
        }
    }

    /**
     * Opens the default screen with no arguments through the event flow.
     */
    fun navigateToDefault() {
        navigate(MainEvent.NavigateToScreen(ResourceIdsF.defaultFragment, null))
    }

    /**
     * Unlike the other methods, this one starts PlayGameActivity directly instead of sending an
     * event, passing the URL and game code as extras.
     */
    fun navigateToPlayActivity(context: Context?, url: String, gameCode: String) {
        if (context == null) return
        val intent = Intent(context, PlayGameActivity::class.java)
        val extras = Bundle().apply {
            putString("url_param", url)
            putString("game_code", gameCode)
        }
        intent.putExtras(extras)
        try {
            context.startActivity(intent)
        } catch (exception: Exception) {
            // A failure to start the activity is logged and not rethrown.
            ErrorLogger.logError("Navigate navigateToPlayActivity", intent.action.toString())
        }
    }

    /**
     * The url screen reads its target under the same Uri key as the web view screen.
     */
    fun navigateToUrl(url: String) {
        navigate(MainEvent.NavigateToScreen(ResourceIdsF.urlFragment, bundleOf("Uri" to url)))
    }

    /**
     * Unified navigation to widget screens
     * @param screenIdentifier The WidgetScreen's identification string from the widget configuration
     * @param requireLogin Whether to check login state before navigation
     */
    fun navigateToWidgetScreen(
        screenIdentifier: String,
        requireLogin: Boolean
    ) {
        // With requireLogin set and the user logged out, the login screen opens without a
        // post-login action, and the widget screen is not reached.
        if (requireLogin && !persistence.isLoggedIn()) {
            navigateToLogin()
            return
        }

        // Find the screen by its identifier
        val screen = WidgetScreen.entries.firstOrNull { it.identifier == screenIdentifier }
        // An unknown identifier leaves the title empty, but the widgets are still looked up by
        // that identifier and the screen still opens.
        val screenTitle = screen?.title ?: ""

        val widgets = configurationRepository.getAdditionalScreenWidgets(screenIdentifier)

        navigate(
            MainEvent.NavigateToScreen(
                destinationId = ResourceIdsF.widgetListFragment,
                args = Bundle().apply {
                    putString("title", screenTitle)
                    // putParcelableArrayList needs an ArrayList, so the widget list is copied into
                    // one.
                    putParcelableArrayList("widgets", ArrayList(widgets))
                }
            )
        )
    }

    /**
     * Opens the notification hub's screen.
     */
    fun openNotifications() {
        // The localized keys are registered before the navigation event is queued, so they exist
        // when the notifications screen opens.
        NotificationHubSetup.registerLocalizedKeys()
        navigate(MainEvent.NavigateToScreen(fortuna.vegas.android.R.id.notificationsFragment, null))
    }

    fun navigateBack() {
        // GoBack is not handled in navigate, so it is emitted for collectors to act on.
        navigate(MainEvent.GoBack)
    }

    /**
     * Routes internal navigation URIs to appropriate navigation actions based on their host.
     * Unknown hosts are opened in the browser.
     *
     * @receiver The parsed URI to route based on host
     * @param block Callback that receives fragment ID and optional bundle for navigation
     *
     * Supported routes:
     * - Navigation: home, search, account, login, promo, contactus
     * - Games: play, games, categories, collections, providers, favourites
     * - Web content: webview, browser, ims, rgl, rgl_timer, leaderboards, lotto
     * - Other: poker, sports, crossSelling, about, notification, app link forwarding
     */
    fun Uri.routeUri(block: (Int, Bundle?) -> Unit) {
        // As a member extension it needs MainNavigator in scope. The host picks the route:
        // branches that open a screen by ID go through block, while the others call navigator
        // methods or launchers directly and never reach block; a null host falls through to the
        // browser.
        when (host) {

            // --- Navigation routes ---
            // Route: home
            // Navigates to default home screen
            "home" -> {
                block(ResourceIdsF.homeFragment, null)
            }

            // Route: search
            // Navigates to search screen
            "search" -> {
                block(ResourceIdsF.searchFragment, null)
            }

            // Route: account
            // Navigates to the account screen when logged in, otherwise to the login screen
            "account" -> {
                // Both branches open a screen through block, so the caller decides how the screen
                // ID and bundle are sent.
                if (persistence.isLoggedIn()) {
                    block(ResourceIdsF.accountFragment, null)
                } else {
                    block(ResourceIdsF.loginFragment, LoginFragment().buildArguments(persistence.isFingerprintEnabled()))
                }
            }

            // Route: login
            // Navigates to login screen if you are signed out, otherwise to the home screen.
            "login" -> {
                // Unlike the account route, a logged-in user goes to the home screen here instead
                // of the account screen.
                if (persistence.isLoggedIn()) {
                    block(ResourceIdsF.homeFragment, null)
                } else {
                    block(ResourceIdsF.loginFragment, LoginFragment().buildArguments(persistence.isFingerprintEnabled()))
                }
            }

            // Route: promo
            // Sends the promo navigation event
            "promo" -> {
                // OpenPromo is not handled in navigate, so it reaches collectors through the event
                // flow.
                navigate(MainEvent.OpenPromo)
            }

            // Route: poker
            // Opens poker
            "poker" -> {
                // The launcher is told the current login state so it can act on it.
                PokerAppLauncher.open(persistence.isLoggedIn())
            }

            // Route: play/<gameCode>
            // Starts the game when logged in, otherwise navigates to the login screen
            "play" -> {
                // A play link with no path segment does nothing; otherwise the last segment is the
                // game code and the login check happens in navigateToPlay.
                getLastPathSegment(this)?.let { gameCode ->
                    navigateToPlay(gameCode)
                }
            }

            // --- Games & content ---

            // Route: browser?url=<url>
            // Opens the specified url in the browser
            "browser" -> {
                // A missing url query parameter does nothing.
                getQueryParameter("url")?.let {
                    openUrl(it)
                }
            }

            // Route: webview?url=<url>
            // Opens the specified url in the webview
            "webview" -> {
                // The parameter is resolved by the web view service before the screen opens, and
                // no accountType is passed.
                getQueryParameter("url")?.let {
                    navigateToWebView(it)
                }
            }

            // Route: sports/<path> OR crossSelling/<path>
            // Opens the sportsbook with the given path
            "sports",
            "crossSelling" -> {
                // Drops the leading slash, so the path /football/live becomes football/live before
                // it goes to the sportsbook launcher.
                path?.substringAfter("/")?.let { sportsPath ->
                    SportsbookLauncher.launchSportsbookAsync(sportsPath)
                }
            }

            // Route: favourites
            // Opens the favourite games widgets when logged in, otherwise the login screen
            "favourites" -> {
                if (persistence.isLoggedIn()) {
                    // Takes the My Games screen widgets from configuration and keeps only those
                    // whose view is the favourite-games request value; the title comes from a
                    // translation key.
                    val favoritesWidget = getKoin()
                        .get<ConfigurationRepository>()
                        .getAdditionalScreenWidgets(WidgetScreen.MY_GAMES.identifier)
                        .filter { it.view == RequestBody.FAVORITE_GAMES.value }

                    // Uses the same bundle keys as navigateToWidgetScreen, so both routes feed the
                    // widget list screen in the same way.
                    block(ResourceIdsF.widgetListFragment, Bundle().apply {
                        putString("title", cleanText("navigation.favorites"))
                        putParcelableArrayList("widgets", ArrayList(favoritesWidget))
                    })
                } else {
                    // Logged-out users go to the login screen without a post-login action.
                    block(ResourceIdsF.loginFragment, LoginFragment().buildArguments(persistence.isFingerprintEnabled()))
                }
            }

            // Route: collections/<id>
            // Navigates and open the specified collection in the collection screen
            "collections" -> {
                // A collections link with no id does nothing, unlike navigateToCollection, which
                // shows the full list when given null.
                getLastPathSegment(this)?.let { id ->
                    navigateToCollection(id)
                }
            }

            // Route: categories/<id>
            // Navigates and open the specified category
            "categories" -> {
                // Needs at least one segment; the last one is the category id, and the source is
                // always recorded as opened from a category.
                if (pathSegments.count() >= 1) {
                    navigateToCategory(getLastPathSegment(this), GamesOpenSource.OPENED_FROM_CATEGORY, null, null, null)
                }
            }

            // Route: providers/<id>
            // Opens the specified provider in the provider screen
            "providers" -> {
                // Opens only a specific provider, because a link with no segment never reaches
                // navigateToProvider.
                getLastPathSegment(this)?.let {
                    navigateToProvider(it)
                }
            }

            // Route: games/<gameCode>
            // Opens the game description sheet for the game
            "games" -> getLastPathSegment(this)?.let { GameBottomDescriptionSheetDialog.show(it) }

            // Route: ims/<name>
            // Loads the page with the given name
            "ims" -> getLastPathSegment(this)?.let { startLoadingPage(it) }

            // Route: rgl/<value>
            // Opens the rgl screen with the given value
            "rgl" -> {
                // The last segment is passed to the rgl screen under the Uri key.
                getLastPathSegment(this)?.let {
                    block(ResourceIdsF.rglFragment, bundleOf("Uri" to it))
                }
            }

            // Route: rgl_timer/<value>
            // Opens the url screen with the given value
            "rgl_timer" -> {
                getLastPathSegment(this)?.let {
                    // Same shape as rgl, but the value opens the url screen.
                    block(ResourceIdsF.urlFragment, bundleOf("Uri" to it))
                }
            }

            // Route: about
            // Do nothing
            "about" -> {}

            // Route: contactus
            // Navigates to the contact screen
            "contactus" -> {
                // Opens the contact screen with no arguments.
                block(ResourceIdsF.contactUsFragment, null)
            }

            // Route: lotto
            "lotto" -> {
                // Opens the lotto product page
                navigateToWebView(configurationRepository.getLotteryUrl())
            }

            // Route: leaderboards
            "leaderboards" -> {
                // Opens the leaderboards page
                navigateToWebView(configurationRepository.getLeaderboardUrl().orEmpty())
            }

            // Route: notification
            // Do nothing
            "notification" -> {}

            // Route: <app link host>?deeplink=<deeplink>
            // Handles the given deep link
            "applink.casino.psk.hr" -> {
                // The deeplink query parameter is passed back through handleDeepLink, so it can
                // route again by scheme and host.
                getQueryParameter("deeplink")?.let {
                    handleDeepLink(it)
                }
            }

            // Fallback for the specified url
            else -> {
                // Any host not listed, including none at all, opens the whole original URI in the
                // browser.
                this.toString().let { url ->
                    openUrl(url)
                }
            }
        }
    }
}
