/*
 * Hosts the app's main screen: it inflates the layout binding, wires the navigation controller and
 * a custom bottom bar, and drives the toolbar, search field, chat button, info banner and panic
 * button. Client state from MainViewModel is the main driver: each change updates the login icon
 * and balance text, connects or disconnects the notification socket, may show the GDPR dialog, and
 * publishes the login flag to UserStateBus, whose events then toggle the deposit or notifications
 * icon. Fragments reach back through the implemented callback interfaces, and several of those
 * setters do nothing until onCreate has assigned the binding. Losing the network swaps the toolbar
 * for an error body; regaining it recreates the activity. The nested function-object classes are
 * callbacks handed to the navigator, analytics, the search field and flow collection.
 */
package fortuna.vegas.android.presentation.main

import android.Manifest
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import analytics.AnalyticsTracker
import analytics.ErrorLogger
import app.widget.config.CasinoTracker
import bottomnav.BottomNavItem
import cache.CacheCleaner
import app.chat.ChatViewModel
import chatbot.ChatCallbacks
import com.exponea.sdk.Exponea
import com.exponea.sdk.models.NotificationAction
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.messaging.FirebaseMessaging
import com.yellowmessenger.ymchat.YMChat
import com.yellowmessenger.ymchat.models.YMBotEventResponse
import common.ConnectivityReceiver
import kk.dismissBottomSheetFragments
import kk.dpToPxSystem
import kk.getCurrentChildFragment
import kk.setLightStatusBar
import kk.shouldShowChatButton
import kk.update
import kk.FeatureFlags
import content.ContentViewModel
import content.ToolbarCallbacks
import databinding.ActivityMainBinding
import app.currency.CurrencyFormatter
import formatting.ScrollToTopHandler
import fortuna.vegas.android.R
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.data.local.sharedpreferences.LogPreferences
import fortuna.vegas.android.presentation.VegasBottomNavigationView
import fortuna.vegas.android.presentation.gdpr.GdprDialog
import fortuna.vegas.android.utils.ErrorDialog
import fortuna.vegas.android.utils.helpers.bloomreach.BloomReachBroadcastReceiver
import kk.hideKeyboard
import kk.onTextChanged
import kk.setBadgeCount
import kk.setOnDebouncedClickListener
import kk.showKeyboard
import app.ui.base.BaseFragment
import fragment.FragmentCallbacks
import app.log.GameSessionHandler
import overlay.OverlayDelegate
import helpers.AnalyticsCallbacks
import app.analytics.bloomreach.AnalyticsTracker as ExponeaManager
import app.analytics.bloomreach.SearchDebouncer
import api.JackpotRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import launcher.PokerAppLauncher
import launcher.SportsbookLauncher
import logout.AutoLogoutDialog
import app.data.translation.ClientEntity
import notifications.NotificationSocketManager
import hubclient.NotificationHubClient
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.LoginViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import panic.PanicAnimationHelper
import panic.PanicButtonView
import panicmode.LoadingHost
import panicmode.PanicModeManager
import refresh.ContentRefreshListener
import ui.search.SearchViewModel
import app.config.ConfigurationRepository
import app.startup.StartupActivity
import terms.TermsCallbacks
import ticker.SessionTimerCallbacks
import ui.toolbar.BackButtonIcon
import ui.toolbar.HostUiCallbacks
import tracking.AppLifecycleTracker
import app.translations.TranslationRepository
import userstate.UserStateBus
import java.lang.ref.WeakReference
import androidx.appcompat.content.res.AppCompatResources
import app.analytics.bloomreach.AnalyticsEvent
import app.translations.cleanText
import kk.isActivityAlive
import kk.showMessage
import app.data.translation.GameItem
import kotlinx.coroutines.flow.FlowCollector
import analytics.AnalyticsEventParams

class MainActivity : StartupActivity(), FragmentCallbacks, HostUiCallbacks, LoadingHost,
    TermsCallbacks, SessionTimerCallbacks, ConnectivityReceiver.Listener, ContentRefreshListener,
    ToolbarCallbacks, OverlayDelegate,
    ChatCallbacks, AnalyticsCallbacks {

    /**
     * Event that the permission launcher passes to initExponea on a grant; it stays null unless
     * setPendingEvent was called before the dialog result arrives.
     */
    private var pendingEvent: AnalyticsEvent? = null
    /**
     * True while the notification permission dialog is pending; onResume skips starting the
     * session check while it is set, and checkNotificationPermission clears it from a background
     * coroutine.
     */
    private var permissionRequested = false
    /**
     * Assigned from outside through setSessionHandler; onStop stops it, and a null value means
     * nothing is stopped.
     */
    private var sessionHandler: GameSessionHandler? = null
    /**
     * Assigned in onCreate; callbacks that can arrive earlier check ::binding.isInitialized before
     * touching it.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * Assigned in setupNavigation; reading it earlier, for example through getNavController,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var navController: NavController

    private val mainViewModel: MainViewModel by viewModel()
    private val connectivityReceiver: ConnectivityReceiver by inject()
    private val balanceFormatter: CurrencyFormatter by inject()
    internal val searchViewModel: SearchViewModel by viewModel()
    private val localPreferences: LogPreferences by inject()
    private val dataPersistence: DataPersistence by inject()
    private val exponeaManager: ExponeaManager by inject()
    private val chatViewModel: ChatViewModel by viewModel()
    /**
     * Used only by registerNotificationListeners; connecting and disconnecting on client changes
     * and in onStop go through socketManager.
     */
    private val notificationManager: NotificationSocketManager by inject()
    /**
     * Resolved eagerly when the activity object is constructed, unlike the lazy `by inject` fields
     * around it.
     */
    private var chatClient: YMChat = get()
    /**
     * The activity is passed as a definition parameter; the dialog is resolved lazily on first
     * access in showAutoLogoutDialog.
     */
    private val autoLogoutDialog: AutoLogoutDialog by inject { parametersOf(this) }
    private val contentViewModel: ContentViewModel by viewModel()
    private val socketManager: NotificationSocketManager by inject()
    private val panicModeManager: PanicModeManager by viewModel()
    private val marketConfig: CasinoTracker by inject()
    private val jackpotDataHolder: JackpotRepository by inject(named("JackpotDataHolder"))
    private val loginViewModel: LoginViewModel by viewModel()

    /**
     * Registered as a field initializer because the Activity Result API must register launchers
     * before the activity reaches STARTED; the result is routed to checkNotificationPermission.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        checkNotificationPermission(granted)
    }

    /**
     * Kept in a field so onStop can remove the exact observer instance that onStart added.
     */
    private val loadingObserver = Observer<Boolean> { loading -> onLoadingChanged(loading) }

    /**
     * INVISIBLE rather than GONE keeps navigationBottom1's space in the layout while the title
     * takes its place; hideToolbarTitle reverses all three steps.
     */
    private fun showToolbarTitle(title: String) {
        binding.appBar.apply {
            navigationBottom1.visibility = View.INVISIBLE
            toolbarTitle.visibility = View.VISIBLE
            toolbarTitle.text = title
        }
    }

    /**
     * The SDK is initialized only inside the callback that exponeaManager.initialize invokes with
     * a configuration, and the Firebase token is requested after that, so Exponea.handleNewToken
     * runs against an initialized SDK.
     */
    private fun initExponea(event: AnalyticsEvent?) {
        exponeaManager.initialize(event) { configuration ->
            Exponea.init(this, configuration)
            initFirebase()
        }
    }

    /**
     * While loading, the login view stays in the layout but invisible and the progress indicator
     * shows; when loading ends the indicator is removed from the layout.
     */
    private fun onLoadingChanged(loading: Boolean) {
        binding.appBar.loginView.visibility = if (loading) View.INVISIBLE else View.VISIBLE
        binding.appBar.loadingProgress.visibility = if (!loading) View.GONE else View.VISIBLE
    }

    // First drawable is the default state, second one is shown while the item is selected
    private fun createToggleDrawable(
        normal: Drawable?,
        selected: Drawable?
    ): StateListDrawable = StateListDrawable().apply {
        // StateListDrawable uses the first state set that matches, and an empty set matches every
        // state, so the selected entry has to be added before the default one or it would never be
        // shown.
        addState(intArrayOf(android.R.attr.state_selected), selected)
        addState(intArrayOf(), normal)
    }

    /**
     * Re-runs the connectivity handler with the current state: if the device is back online,
     * onNetworkConnectionChanged recreates the activity, otherwise the error screen is set up
     * again.
     */
    private fun onRetryClick() {
        onNetworkConnectionChanged(connectivityReceiver.isConnected())
    }

    /**
     * Gives the socket manager this activity as its context before asking it to connect.
     */
    private fun registerNotificationListeners() {
        notificationManager.setContext(this)
        notificationManager.connectIfReady()
    }

    /**
     * These accessors expose private members to code outside this class, such as the collectors
     * that registerListeners constructs with this activity.
     */
    internal fun getNavController(): NavController = navController

    internal fun getMainViewModel(): MainViewModel = mainViewModel

    internal fun getBinding(): ActivityMainBinding = binding

    internal fun getChatViewModel(): ChatViewModel = chatViewModel

    internal fun setPermissionRequested(requested: Boolean) {
        permissionRequested = requested
    }

    internal fun setPendingEvent(event: AnalyticsEvent) {
        pendingEvent = event
    }

    /**
     * Only marks the menu item checked; an id that is not in the menu is ignored, and no
     * navController navigation happens here.
     */
    internal fun navigateToTab(tabId: Int) {
        binding.bottomNavigation.menu.findItem(tabId)?.isChecked = true
    }

    /**
     * Receives events forwarded by StartupEventCollector; an onboarding event only asks the view
     * model to show onboarding if it decides it is needed.
     */
    private fun onStartupEvent(event: StartupEvent) {
        when (event) {
            StartupEvent.ShowOnboarding -> mainViewModel.showOnboardingIfNeeded()
        }
    }

    /**
     * Passes the flag unchanged to setLoginVisible, so true shows the login icon and text.
     */
    override fun setLoading(isLoading: Boolean) = setLoginVisible(isLoading)

    override fun retry() = reloadClient()

    /**
     * On a grant Exponea is initialized with pendingEvent; on a denial it is not. The flag is
     * cleared in both cases so a later onResume can start the session check.
     */
    private fun checkNotificationPermission(granted: Boolean) {
        if (granted) initExponea(pendingEvent)
        CoroutineScope(Dispatchers.Default).launch {
            permissionRequested = false
        }
    }

    /**
     * Switches to the main dispatcher so the badge view is updated on the UI thread, whatever
     * dispatcher the unread-count collector runs on.
     */
    private fun updateChatBadge(count: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            binding.chat.chatButton.setBadgeCount(count)
        }
    }

    /**
     * The token is fetched asynchronously; only the success case is handled, and the token is then
     * registered with Exponea.
     */
    private fun initFirebase() {
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            Exponea.handleNewToken(this, token)
        }
    }

    /**
     * Picks the toolbar account icon. For example, a logged-in client with colored icons and the
     * account screen selected gets ic_user_colored_selected, while a null client always gets
     * ic_login. Only the plain icon is tinted, using the tint that updateToolbarColors stored in
     * the view model.
     */
    private fun updateBalanceIcon(activityBinding: ActivityMainBinding, data: ClientEntity?) {
        val coloredIcon = mainViewModel.usesColoredLoginIcon()
        val isSelected = getCurrentFragment()?.isAccountSelected() == true
        val iconRes = when {
            data == null -> R.drawable.ic_login
            coloredIcon && isSelected -> R.drawable.ic_user_colored_selected
            coloredIcon -> R.drawable.ic_user_colored
            else -> R.drawable.ic_user
        }
        activityBinding.appBar.btnLogin.setImageResource(iconRes)
        if (!coloredIcon) {
            activityBinding.appBar.btnLogin.drawable?.setTint(mainViewModel.getTint())
        }
    }

    /**
     * Builds the toolbar label: the login text when there is no client, the account text when the
     * balance is hidden, and otherwise balance plus bonus. The bold span covers the characters
     * before the first space, so a formatted "120.50 EUR" shows "120.50" in bold.
     */
    private fun updateBalanceText(activityBinding: ActivityMainBinding, data: ClientEntity?) {
        val balanceText: CharSequence = when {
            data == null -> cleanText("main.toolbar.log.in")
            mainViewModel.isBalanceHidden() -> cleanText("account.account")
            else -> {
                val formattedFullBalance =
                    balanceFormatter.formatConversion(data.getBalance() + data.getBonus())
                SpannableStringBuilder(formattedFullBalance).apply {
                    setSpan(StyleSpan(Typeface.BOLD), 0, formattedFullBalance.indexOf(" "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        // The logged-out label is bold as a whole; the balance uses a normal typeface because its
        // amount is already bolded by the span.
        activityBinding.appBar.textLogin.setTypeface(null, if (data == null) Typeface.BOLD else Typeface.NORMAL)
        activityBinding.appBar.textLogin.text = balanceText
    }

    /**
     * The layoutParams are reassigned after the change so the view requests a new layout; the cast
     * requires the view's parent to be a ConstraintLayout.
     */
    private fun setToolbarMarginStart(view: View, margin: Int) {
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        params.marginStart = margin
        view.layoutParams = params
    }

    /**
     * Subscribes the activity to all its view-model, bus and SDK sources. Everything runs in
     * lifecycleScope, so it is cancelled on destroy. Collectors using flowWithLifecycle or
     * repeatOnLifecycle(STARTED) pause while the activity is stopped, while the
     * repeatOnLifecycle(CREATED) ones keep collecting until destroy.
     */
    private fun registerListeners() {
        // These observers receive this activity's lifecycle callbacks from here on.
        lifecycle.addObserver(MainNavigator)
        lifecycle.addObserver(chatViewModel)
        lifecycle.addObserver(exponeaManager)
        lifecycleScope.launch {
            collectConnectionStates(this@MainActivity, exponeaManager.connectionState, this@MainActivity)
        }
        val unreadMessagesFlow = chatViewModel.unreadMessages
        lifecycleScope.launch {
            unreadMessagesFlow.flowWithLifecycle(lifecycle).collect { count -> updateChatBadge(count) }
        }
        lifecycleScope.launch { collectChatEvents(this@MainActivity) }
        // LiveData observed with the activity as owner delivers only while the activity is at
        // least STARTED, and delivers the latest value again when it restarts.
        mainViewModel.clientState().observe(this) { client -> onClientChanged(client) }
        loginViewModel.getBonusState().observe(this, BonusObserver())
        contentViewModel.gameError.observe(this) { showGameErrorDialog() }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Each emission of sessionExpired shows the auto-logout dialog; showAutoLogout
                // moves that work to the UI thread.
                localPreferences.sessionExpired.collect { showAutoLogout() }
            }
        }
        lifecycleScope.launch {
            NavigationEventCollector(this@MainActivity, MainNavigator.getEventFlow(), this@MainActivity).collect()
        }
        lifecycleScope.launch { NotificationCountCollector(this@MainActivity, NotificationHubClient.unreadCount, this@MainActivity).collect() }
        lifecycleScope.launch { observeGameLaunches() }
        lifecycleScope.launch { observeStartupEvents() }
        lifecycleScope.launch {
            // Game events are handed to GameEventHandler for as long as the activity exists.
            repeatOnLifecycle(Lifecycle.State.CREATED) { mainViewModel.getGameEvents().collect(GameEventHandler(this@MainActivity)) }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Mirrors the persisted selected tab into the bottom bar's check state; ids that
                // are not in the menu are ignored.
                dataPersistence.selectedTabFlow.collect { tabId ->
                    binding.bottomNavigation.menu.findItem(tabId)?.isChecked = true
                }
            }
        }
        get<YMChat>().onBotClose { onBotClosed() }
        get<YMChat>().onEventFromBot { response -> onBotEvent(response) }
        // Persists whether the bot is open, collecting only while the activity is started.
        lifecycleScope.launchWhenStarted {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                chatViewModel.botState.collect { isOpen -> dataPersistence.setBotOpen(isOpen) }
            }
        }
        // onClientChanged publishes the login state into UserStateBus, so deposit visibility
        // follows the client state through this collector rather than through a direct call.
        val userStateEvents = UserStateBus.events()
        lifecycleScope.launch {
            userStateEvents.flowWithLifecycle(lifecycle).collect { loggedIn -> setDepositVisible(loggedIn) }
        }
    }

    /**
     * A null client means logged out. The socket is connected or disconnected, the banner and
     * panic button are shown only for a logged-in client, the stored login flag is corrected when
     * the client is gone, and the toolbar, loading flag, current fragment, Exponea and
     * UserStateBus are all updated from the same value.
     */
    private fun onClientChanged(data: ClientEntity?) {
        if (data != null) {
            socketManager.connectIfReady()
        }
        if (data == null) socketManager.disconnect()
        binding.infoBanner.root.visibility = if (data != null && isInfoBannerEnabled()) View.VISIBLE else View.GONE
        binding.panicButton.visibility = if (data != null && panicModeManager.isEnabled()) View.VISIBLE else View.GONE

        // Runs on every non-null client whose consent is still "PENDING", so the GDPR dialog can
        // be shown again on later client updates until the status changes.
        if (data != null && data.consentStatus == "PENDING") {
            showGdprDialog(data.clientID, data.username)
        } else if (data == null && mainViewModel.isLoggedIn()) {
            mainViewModel.setLoggedIn(false)
        }

        updateBalanceIcon(binding, data)
        updateBalanceText(binding, data)
        mainViewModel.loading.update(false)
        getCurrentFragment()?.refresh()
        exponeaManager.onUserChanged(data)
        UserStateBus.setLoggedIn(data != null)
    }

    /**
     * Closing the bot marks it closed in persistence and drops any chat message that was waiting
     * to be sent.
     */
    private fun onBotClosed() {
        dataPersistence.setBotOpen(false)
        chatViewModel.setPendingMessage(null)
    }

    /**
     * Only the "message-received" bot event is handled; it marks the bot as closed in persistence,
     * and every other event code is ignored.
     */
    private fun onBotEvent(botEvent: YMBotEventResponse) {
        if (botEvent.code == "message-received") {
            dataPersistence.setBotOpen(false)
        }
    }

    private fun setupClickListeners() {
        binding.chat.chatButton.setOnClickListener { chatViewModel.openChat() }
        binding.appBar.navigationSearch.setOnClickListener { onSearchClick(it) }
        // The notifications icon uses the debounced listener, so rapid repeated taps do not open
        // the hub several times.
        binding.appBar.notifications.root.setOnDebouncedClickListener { onNotificationsClick() }
        binding.appBar.deposit.setOnClickListener { onDepositClick(it) }
        binding.appBar.loginView.setOnClickListener { onLoginClick(it) }
        binding.appBar.backButton.setOnClickListener { onBackClick(it) }
        binding.infoBanner.root.setOnClickListener { onInfoBannerClick(it) }
    }

    /**
     * Uses the clicked view's id as the navigation target, so the search view's id has to exist as
     * a destination or action in the nav graph.
     */
    private fun onSearchClick(view: View) {
        navController.navigate(view.id)
        AnalyticsTracker.logEvent("casino_search_screen")
    }

    /**
     * Whether unread notifications exist is read from the badge image's visibility and passed on
     * for hub tracking.
     */
    private fun onNotificationsClick() {
        val hasUnread = binding.appBar.notifications.notificationCountImage.visibility == View.VISIBLE
        mainViewModel.setHubTracking(hasUnread)
        MainNavigator.openNotifications()
    }

    /**
     * OpenUrlEvent and ShowGenericErrorDialog are passed as callbacks; fetchUrl decides which one
     * runs.
     */
    private fun onDepositClick(view: View) {
        AnalyticsTracker.logEvent("deposit_click")
        mainViewModel.fetchUrl(OpenUrlEvent(), ShowGenericErrorDialog())
    }

    private fun onLoginClick(view: View) {
        MainNavigator.navigateToLogin(firebaseEvents = LogLoginClick())
    }

    /**
     * When canGoBack returns true the fragment is taken to have handled the press and nothing else
     * happens; otherwise the navigator goes back.
     */
    private fun onBackClick(view: View) {
        val currentFragment = getCurrentFragment()
        if (currentFragment == null || !currentFragment.canGoBack()) {
            MainNavigator.navigateBack()
        }
    }

    /**
     * The session info is shown with a no-op completion callback.
     */
    private fun onInfoBannerClick(view: View) {
        panicModeManager.showSessionInfo({})
    }

    /**
     * True shows the search icon and hides the edit text; false does the opposite.
     */
    private fun setSearchMode(visible: Boolean) {
        binding.appBar.navigationSearch.visibility = if (visible) View.VISIBLE else View.GONE
        binding.appBar.searchEditText.visibility = if (!visible) View.VISIBLE else View.GONE
    }

    /**
     * Text changes go both to a SearchDebouncer with a 2000 ms delay and to DebugCommandHandler,
     * and the touch listener handles taps on the clear icon.
     */
    private fun setupSearchField() {
        binding.appBar.searchEditText.apply {
            hint = TranslationRepository.translate("search.hint")
            addTextChangedListener(SearchDebouncer(2000L))
            onTextChanged(DebugCommandHandler(this, this@MainActivity))
            setOnTouchListener { view, event -> onSearchTouch(this, view, event) }
        }
    }

    // Clears the field when the touch is released over the trailing clear icon
    private fun onSearchTouch(editText: EditText, view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Index 2 of compoundDrawables is the end drawable; it is null while the field is
            // empty because DebugCommandHandler removes it, which makes the width 0.
            val clearIconWidth = editText.compoundDrawables[2]?.bounds?.width() ?: 0
            // The tap counts as hitting the icon when it lies within the icon width plus 20dp of
            // the right edge. For a right edge of 1000 px, a 48 px icon and 20dp converting to 60
            // px, any x from 892 onward clears the text.
            if (event.rawX >= editText.right - clearIconWidth - 20.dpToPxSystem()) {
                editText.text.clear()
                // Returning true consumes the release so the EditText does not also handle it; any
                // other event returns false and keeps normal editing behaviour.
                return true
            }
        }
        return false
    }

    /**
     * If the fragment's block returns false, the back stack is popped to the selected tab's
     * destination, which is kept because inclusive is false, and the list scrolls to the top.
     */
    private fun onTitleClick(block: () -> Boolean) {
        if (!block()) {
            navController.popBackStack(dataPersistence.getSelectedTab(), false)
            ScrollToTopHandler.getInstance().scrollToTop(true, true)
        }
    }

    private fun showAutoLogoutDialog() {
        // The dialog is only shown while the activity is still alive; otherwise the attempt is
        // logged as an error instead.
        if (!isFinishing && !isDestroyed) {
            autoLogoutDialog.show(this)
            // Any open bottom sheets are dismissed once the logout dialog is shown.
            supportFragmentManager.dismissBottomSheetFragments()
        } else {
            ErrorLogger.log(Throwable("Automatic logout box is trying to display a dialog using a previously-finished Activity"), MainActivity::class.java.simpleName)
        }
    }

    /**
     * Reads an Exponea NotificationAction from the "notification_action" extra; only an action
     * with a non-null url leads to navigation.
     */
    private fun handleIntent(intent: Intent) {
        val action = intent.getSerializableExtra("notification_action") as? NotificationAction
        action?.url?.let { url ->
            MainNavigator.navigate(MainEvent.OpenUrl(url))
        }
    }

    /**
     * Deep-link tracking depends on the market configuration, but navigation happens whenever a
     * link is present. intent.data is cleared afterwards because onStart calls this on every start
     * and would otherwise handle the same link again.
     */
    private fun handleDeepLink() {
        val data: Uri? = intent.data
        if (marketConfig.isTrackingEnabled()) mainViewModel.handleDeepLink(data)
        if (data != null) {
            MainNavigator.navigate(MainEvent.DeepLink(data.toString()))
        }
        intent.data = null
    }

    /**
     * Fills the translated texts of the connection error view and chat button, and sets the
     * logged-out toolbar label when no client is known yet.
     */
    private fun updateConnectionState() {
        if (mainViewModel.clientState().value == null) {
            updateBalanceText(binding, null)
        }
        val connectionError = binding.connectionError
        connectionError.message.text = cleanText("main.connection.unavailable")
        connectionError.reconnectButton.text = cleanText("main.connection.reconnect")
        binding.chat.chatButton.text = cleanText("chat.message")
    }

    /**
     * Builds the bottom bar from the view model's item list in its order. A null icon tint list
     * lets each toggle drawable keep its own colors. The first item is saved as the selected tab;
     * an empty list leaves the stored tab unchanged.
     */
    private fun setupBottomNavigation() {
        binding.bottomNavigation.apply {
            itemIconTintList = null
            labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED
            for (navItem in mainViewModel.getBottomNavItems()) {
                menu.add(0, navItem.id, 0, R.string.bottom_navigation_item).apply {
                    title = navItem.title
                    icon = createToggleDrawable(
                        ContextCompat.getDrawable(context, navItem.icon),
                        ContextCompat.getDrawable(context, navItem.selectedIcon)
                    )
                }
            }

            // These listeners replace the item-selected listener that setupWithNavController
            // installed in setupNavigation, which is why onBottomItemSelected calls
            // NavigationUI.onNavDestinationSelected itself.
            setOnItemSelectedListener { item -> onBottomItemSelected(this, item) }
            setOnItemReselectedListener { item -> onBottomItemReselected(item) }

            if (menu.size() != 0) {
                dataPersistence.setSelectedTab(menu.getItem(0).itemId)
            }
        }
    }

    /**
     * Returns null when there is no current child fragment or it is not a BaseFragment.
     */
    private fun getCurrentFragment(): BaseFragment? {
        return getCurrentChildFragment(supportFragmentManager) as? BaseFragment
    }

    /**
     * The return value decides whether the tapped item becomes checked. Sport and leaderboard
     * return false, so the current tab stays highlighted while they open elsewhere; poker returns
     * whatever PokerAppLauncher.open returns; every other item navigates, is stored as the
     * selected tab and returns true. Any exception also returns false.
     */
    private fun onBottomItemSelected(nav: VegasBottomNavigationView, item: MenuItem): Boolean {
        // The tap is logged before the item is handled, so it is logged even when handling fails.
        AnalyticsTracker.logEventWithParams("navigation_bottom") { item.title.toString() }

        return try {
            when (item.itemId) {
                BottomNavItem.SPORT.id -> {
                    SportsbookLauncher.launchSportsbookAsync(null)
                    false
                }
                BottomNavItem.POKER.id -> PokerAppLauncher.open(dataPersistence.isLoggedIn())
                BottomNavItem.LEADERBOARD.id -> {
                    mainViewModel.loadLeaderboard(OpenUrlInBrowser(nav))
                    false
                }
                else -> {
                    NavigationUI.onNavDestinationSelected(item, navController)
                    dataPersistence.setSelectedTab(item.itemId)
                    true
                }
            }
        } catch (_: Exception) {
            false
        }
    }

    /**
     * The fragment gets the first chance through handleReselect; if it does not handle the
     * reselect, the stack is popped back to that tab's destination and the content scrolls to the
     * top.
     */
    private fun onBottomItemReselected(item: MenuItem) {
        val id = item.itemId
        val currentFragment = getCurrentFragment()

        if (currentFragment?.handleReselect(true) == true) {
            return
        }
        navController.popBackStack(id, false)
        ScrollToTopHandler.getInstance().scrollToTop(smooth = true)
    }

    /**
     * Must run before setupBottomNavigation, which replaces the selection listener installed here.
     * The chat button is shown or hidden after every back-stack change of the nav host, depending
     * on whether the topmost fragment passes shouldShowChatButton.
     */
    private fun setupNavigation() {
        navController = findNavController(R.id.nav_host_fragment)
        binding.bottomNavigation.setupWithNavController(navController)
        navController.addOnDestinationChangedListener { _, _, _ ->
            onNavigationDestinationChanged()
        }
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        navHostFragment?.childFragmentManager?.let { fm ->
            fm.addOnBackStackChangedListener {
                val current = fm.fragments.lastOrNull()
                val showChat =
                    current != null && shouldShowChatButton(
                        current,
                        FeatureFlags,
                        get<ConfigurationRepository>()
                    )
                if (showChat) showChatButton() else hideChatButton()
            }
        }
    }

    /**
     * Only when panic mode is enabled, the bottom bar is constrained to sit on top of the panic
     * button, and the button's Compose content starts the panic flow through PanicButtonStart.
     */
    private fun setupPanicButton() {
        if (panicModeManager.isEnabled()) {
            ConstraintSet().apply {
                clone(binding.root)
                connect(
                    R.id.bottom_navigation,
                    ConstraintSet.BOTTOM,
                    R.id.panic_button,
                    ConstraintSet.TOP
                )
                applyTo(binding.root)
            }
            binding.panicButton.setContent {
                PanicButtonView(
                    PanicAnimationHelper(),
                    PanicButtonStart(this)
                )
            }
        }
    }

    /**
     * The light-status-bar appearance is set exactly when the argument equals isDarkTheme: (true,
     * dark theme) and (false, light theme) set it, and the other two cases clear it. On API 30 and
     * later only that appearance bit is changed through the mask; older versions assign the whole
     * systemUiVisibility value.
     */
    private fun setStatusBarStyle(lightStatusBar: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val flags = if (lightStatusBar && mainViewModel.isDarkTheme() ||
                !lightStatusBar && !mainViewModel.isDarkTheme()
            ) {
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            } else {
                0
            }
            window.decorView.windowInsetsController?.setSystemBarsAppearance(
                flags,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            window.decorView.systemUiVisibility = if (lightStatusBar && mainViewModel.isDarkTheme() || !lightStatusBar && !mainViewModel.isDarkTheme()) {
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                0
            }
        }
    }

    private fun showChatButton() {
        binding.chat.root.visibility = View.VISIBLE
    }

    /**
     * Retrying from the dialog starts a new client request.
     */
    internal fun showGameErrorDialog() {
        ErrorDialog.show(cleanText("client.error.game")) {
            mainViewModel.launchClientRequest()
        }
    }

    private fun hideToolbarTitle() {
        binding.appBar.apply {
            navigationBottom1.visibility = View.VISIBLE
            toolbarTitle.visibility = View.INVISIBLE
            toolbarTitle.text = ""
        }
    }

    private fun showGdprDialog(id: Int, text: String) {
        GdprDialog.show(id, text)
    }

    /**
     * The snackbar's action opens the limits destination from the view model, without arguments.
     */
    private fun onSnackbarAction(view: View) {
        MainNavigator.navigate(MainEvent.NavigateToScreen(mainViewModel.getLimitsDestination(), null))
    }

    private fun showSearchField() {
        binding.appBar.apply {
            headerLogo.visibility = View.GONE
            navigationSearch.visibility = View.GONE
            searchEditText.visibility = View.VISIBLE
        }
    }

    /**
     * Both panic mode's session-info setting and the current fragment must allow the banner; with
     * no BaseFragment on top the result is false.
     */
    private fun isInfoBannerEnabled(): Boolean =
        panicModeManager.isSessionInfoEnabled() && getCurrentFragment()?.isInfoBannerEnabled() == true

    /**
     * On API 33 and later, an existing grant initializes Exponea straight away; otherwise the
     * system dialog is shown at most once, guarded by a persisted flag, and later calls return
     * without initializing. The grant path from the launcher uses pendingEvent rather than this
     * argument, so it has to be set beforehand. Older versions need no runtime permission.
     */
    internal fun requestNotificationPermission(event: AnalyticsEvent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            when (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)) {
                PackageManager.PERMISSION_GRANTED -> initExponea(event)
                else -> {
                    if (dataPersistence.notificationPermissionAsked) return
                    dataPersistence.notificationPermissionAsked = true
                    permissionRequested = true
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        } else {
            initExponea(event)
        }
    }

    private fun hideChatButton() {
        binding.chat.root.visibility = View.GONE
    }

    override fun clearToolbarFlag() {
        mainViewModel.disableStoredFlag()
    }

    /**
     * Before showing the login controls, it refreshes the icon and text from the current client
     * value so they are not stale.
     */
    override fun setLoginVisible(visible: Boolean) {
        if (!::binding.isInitialized) return
        if (visible) {
            updateBalanceIcon(binding, mainViewModel.clientState().value)
            updateBalanceText(binding, mainViewModel.clientState().value)
        }
        binding.appBar.btnLogin.visibility = if (visible) View.VISIBLE else View.GONE
        binding.appBar.textLogin.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun enableToolbarFlag() {
        mainViewModel.enableStoredFlag()
    }

    override fun setSearchVisible(visible: Boolean) {
        if (!::binding.isInitialized) return
        binding.appBar.navigationSearch.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setBottomNavigationVisible(visible: Boolean) {
        if (!::binding.isInitialized) return
        binding.bottomNavigation.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The title text and navigationBottom1 share one handler, so a tap on either runs the same
     * block.
     */
    override fun setOnTitleClickListener(block: () -> Boolean) {
        binding.appBar.toolbarTitle.setOnClickListener { onTitleClick(block) }
        binding.appBar.navigationBottom1.setOnClickListener { onTitleClick(block) }
    }

    /**
     * The banner depends on the persisted login flag and on session info being enabled, not on the
     * client value; the panic button's visibility ignores the visible argument.
     */
    override fun setInfoBannerVisible(visible: Boolean) {
        binding.infoBanner.root.visibility =
            if (dataPersistence.isLoggedIn() && panicModeManager.isSessionInfoEnabled() && visible) View.VISIBLE else View.GONE
        binding.panicButton.visibility =
            if (dataPersistence.isLoggedIn() && panicModeManager.isEnabled()) View.VISIBLE else View.GONE
    }

    fun setSessionHandler(handler: GameSessionHandler?) {
        sessionHandler = handler
    }

    /**
     * Posted to the UI thread because callers include flow collectors and the session callback,
     * which may not run on the main thread.
     */
    override fun showAutoLogout() {
        runOnUiThread { showAutoLogoutDialog() }
    }

    override fun setToolbarVisible(visible: Boolean) {
        if (!::binding.isInitialized) return
        binding.appBar.root.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Every touch updates the last-interaction time. The overlay gets the event first, and only a
     * null result passes it on to normal dispatch.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        dataPersistence.updateLastInteraction()
        val root = binding.root
        return dispatchOverlayTouch(root, event, localPreferences)
            ?: super.dispatchTouchEvent(event)
    }

    override fun setSearchFocused(focused: Boolean) {
        binding.appBar.searchEditText.apply {
            if (focused) {
                requestFocus()
                // The keyboard is shown after a 100 ms delay, once focus has been requested.
                showKeyboard(100L)
            } else {
                hideKeyboard()
            }
        }
    }

    /**
     * Does nothing while connected; when offline it shows the toolbar with the search icon, but
     * without login controls or a title.
     */
    fun resetToolbar(isConnected: Boolean) {
        if (!isConnected && ::binding.isInitialized) {
            setToolbarVisible(true)
            setSearchMode(false)
            setLoginVisible(false)
            hideToolbarTitle()
        }
    }

    /**
     * The view is shown only when the argument is true and the view model also reports a login.
     * The account-phase setting chooses between the notifications icon and the deposit button; the
     * other view is left as it is.
     */
    override fun setDepositVisible(visible: Boolean) {
        if (!::binding.isInitialized) return
        val visibleUI = visible && mainViewModel.isLoggedIn()
        val memberView = if (mainViewModel.isAccountPhaseAllowed()) {
            binding.appBar.notifications.root
        } else {
            binding.appBar.deposit
        }
        memberView.visibility = if (visibleUI) View.VISIBLE else View.GONE
    }

    fun onNavigationDestinationChanged() {
        mainViewModel.onDestinationChanged()
    }

    /**
     * In the light case the status bar uses the toolbar's light background color. The text color
     * is stored in the view model so that later calls to updateBalanceIcon tint the login icon to
     * match.
     */
    override fun updateToolbarColors(dark: Boolean) {
        if (!::binding.isInitialized) return
        val bg = ContextCompat.getColor(this, if (dark) R.color.toolbar_background_dark else R.color.toolbar_background_light)
        val status = ContextCompat.getColor(this, if (dark) R.color.status_bar_dark else R.color.toolbar_background_light)
        val text = ContextCompat.getColor(this, if (dark) R.color.toolbar_content_dark else R.color.toolbar_content_light)
        mainViewModel.setTint(text)
        window.statusBarColor = status
        setStatusBarStyle(dark)
        binding.appBar.apply {
            toolbar.setBackgroundColor(bg)
            toolbarTitle.setTextColor(text)
            textLogin.setTextColor(text)
            if (!mainViewModel.usesColoredLoginIcon()) btnLogin.drawable?.setTint(text)
            deposit.drawable?.setTint(text)
            notifications.notificationIcon.drawable?.setTint(text)
            navigationSearch.drawable?.setTint(text)
        }
    }

    override fun onNotificationIntent(intent: Intent) = handleIntent(intent)

    /**
     * Offline, the toolbar body, bottom bar and chat button are hidden and the error view takes
     * focus. Back online, recreate() rebuilds the activity, which runs onCreate again; onResume
     * only calls this when offline, so a resume does not trigger a recreate.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        resetToolbar(isConnected)
        if (!isConnected) {
            val color = ContextCompat.getColor(this, R.color.toolbar_background_dark)
            binding.appBar.toolbar.setBackgroundColor(color)
            binding.appBar.toolbarBody.visibility = View.GONE
            binding.appBar.networkErrorBody.visibility = View.VISIBLE
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            window.statusBarColor = color
            setStatusBarStyle(true)
            binding.bottomNavigation.visibility = View.GONE
            binding.chat.root.visibility = View.GONE
            binding.connectionError.networkError.apply {
                visibility = View.VISIBLE
                requestFocus()
                hideKeyboard()
            }
            binding.connectionError.reconnectButton.setOnClickListener { onRetryClick() }
        } else recreate()
    }

    override fun showLimitSnackbar() {
        val snackbar = Snackbar.make(binding.root, TranslationRepository.translate("snackbar.limit"), Snackbar.LENGTH_SHORT).apply {
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            // The snackbar is raised 56dp above its default bottom position.
            params.bottomMargin = 56.dpToPxSystem()
            view.layoutParams = params
        }
        snackbar.setAction(TranslationRepository.translate("snackbar.action")) { onSnackbarAction(it) }
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.snackbar_action))
        snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
        snackbar.show()
    }

    override fun showSearchBar() {
        if (::binding.isInitialized) {
            setToolbarVisible(true)
            showSearchField()
        }
    }

    /**
     * Results are forwarded to the current fragment when it is a BaseFragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (getCurrentChildFragment(supportFragmentManager) as? BaseFragment)?.handleActivityResult(requestCode, resultCode, data)
    }

    /**
     * When canGoBack returns true, the system back handling is skipped.
     */
    override fun onBackPressed() {
        val currentFragment = getCurrentFragment()

        if (currentFragment?.canGoBack() == true) {
            // Let the fragment handle back press
            return
        }
        super.onBackPressed()
    }

    /**
     * The binding is assigned first because every setup call reads it. setupNavigation has to run
     * before setupBottomNavigation, and listeners are registered only after the views are set up.
     * The session is validated only if a login is stored. The connectivity receiver registered
     * here is unregistered in onDestroy, and the launch intent is checked for a notification
     * action.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater).also { setContentView(it.root) }
        AppLifecycleTracker.register(lifecycle)
        BloomReachBroadcastReceiver.setListener(this)
        ConnectivityReceiver.setListener(this)
        setupNavigation()
        setupBottomNavigation()
        setLightStatusBar(mainViewModel.isDarkTheme())
        setupPanicButton()
        setupClickListeners()
        setupSearchField()
        registerListeners()
        updateConnectionState()
        if (mainViewModel.isLoggedIn()) mainViewModel.validateSession(setupPixelsForPlayer = true)
        registerNotificationListeners()
        jackpotDataHolder.start()
        registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        mainViewModel.resetClientAndCheck()
        UserStateBus.start()
        handleIntent(intent)
    }

    /**
     * Only notification actions are read from the new intent; because setIntent is not called,
     * handleDeepLink in onStart still reads the original intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Releases what onCreate set up: the jackpot updates, the connectivity receiver, both static
     * listeners and the socket connection.
     */
    override fun onDestroy() {
        super.onDestroy()
        jackpotDataHolder.stop()
        CacheCleaner.clear()
        unregisterReceiver(connectivityReceiver)
        ConnectivityReceiver.setListener(null)
        BloomReachBroadcastReceiver.setListener(null)
        socketManager.disconnect()
    }

    /**
     * After the stored login is restored, the session is validated. Only a valid session with no
     * permission dialog pending installs the auto-logout callback and starts the periodic check,
     * and the offline screen is then shown on the UI thread if there is no connection.
     */
    override fun onResume() {
        super.onResume()
        mainViewModel.restoreSavedLogin()
        mainViewModel.validateSession(callback = { valid ->
            if (valid && !permissionRequested) {
                mainViewModel.setSessionCallback { showAutoLogout() }
                mainViewModel.startSessionCheck()
                if (!connectivityReceiver.isConnected()) {
                    runOnUiThread { onNetworkConnectionChanged(connectivityReceiver.isConnected()) }
                }
            }
        })
    }

    /**
     * Runs on every start, so deep links and the overlay are handled again each time the activity
     * becomes visible; the loading observer added here is removed in onStop.
     */
    override fun onStart() {
        super.onStart()
        handleDeepLink()
        attachOverlay(binding.root, localPreferences)
        mainViewModel.loading.observe(this, loadingObserver)
    }

    /**
     * The game session handler is stopped and the socket is disconnected whenever the activity is
     * stopped.
     */
    override fun onStop() {
        super.onStop()
        sessionHandler?.stop()
        socketManager.disconnect()
        mainViewModel.loading.removeObserver(loadingObserver)
    }

    override fun onSupportNavigateUp(): Boolean {
        // If the nav controller cannot go up, the default up handling is used.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    override fun onLinkClicked(url: String?, reference: WeakReference<*>?) {
        if (url != null) {
            MainNavigator.navigate(MainEvent.OpenUrl(url))
        }
    }

    /**
     * A null title hides the title text and brings back navigationBottom1; in either case search
     * mode shows the search icon instead of the edit text.
     */
    override fun setToolbarTitle(title: String?) {
        if (::binding.isInitialized) {
            setToolbarVisible(true)
            title?.let { text -> showToolbarTitle(text) } ?: hideToolbarTitle()
            setSearchMode(true)
        }
    }

    override fun reloadClient() {
        mainViewModel.launchClientRequest()
    }

    override fun openSportsbook() {
        SportsbookLauncher.launchSportsbookAsync(null)
    }

    override fun onOpenUrl(url: String) {
        MainNavigator.navigate(MainEvent.OpenUrl(url))
    }

    fun toolbarItemClick(view: View) {
        navController.navigate(view.id)
    }

    override fun refreshContent() {
        contentViewModel.refresh()
    }

    override fun navigateToUrl(url: String) {
        MainNavigator.navigate(MainEvent.OpenUrl(url))
    }

    /**
     * With a custom back icon the toolbar items start flush at 0dp; without one they get a 16dp
     * start margin and the back button is hidden, though it still receives the default ic_back
     * drawable.
     */
    override fun updateBackButton() {
        val icon = BackButtonIcon.createDrawable(this)
        val hasIcon = icon != null
        val margin = if (hasIcon) 0.dpToPxSystem() else 16.dpToPxSystem()
        val toolbar = binding.appBar
        setToolbarMarginStart(toolbar.toolbarTitle, margin)
        setToolbarMarginStart(toolbar.navigationBottom1, margin)
        setToolbarMarginStart(toolbar.searchEditText, margin)
        toolbar.backButton.visibility = if (hasIcon) View.VISIBLE else View.GONE
        toolbar.backButton.setImageDrawable(icon ?: AppCompatResources.getDrawable(this, R.drawable.ic_back))
    }


    /**
     * Sends text to the navigator as a DispatchText event.
     */
    class DispatchTextEvent : (String) -> Unit {
        override operator fun invoke(text: String) {
            MainNavigator.navigate(MainEvent.DispatchText(text))
        }
    }

    /**
     * Shows the generic API error dialog with its translated text.
     */
    class ShowGenericErrorDialog : () -> Unit {
        override operator fun invoke() {
            ErrorDialog.show("error.generic.api".cleanText())
        }
    }

    /**
     * Tracks the login menu click; it is passed to the navigator when the login view is tapped.
     */
    class LogLoginClick : () -> Unit {
        override operator fun invoke() = AnalyticsTracker.track("menu_click_login")
    }

    /**
     * Opens the given url in the web view destination through the navigator.
     */
    class OpenUrlEvent : (String) -> Unit {
        override operator fun invoke(url: String) {
            // The web view destination receives the url under the key "Uri".
            Bundle().apply { putString("Uri", url) }.let { args ->
                MainNavigator.navigate(
                    MainEvent.NavigateToScreen(
                        destinationId = R.id.webViewFragment,
                        args = args,
                    ),
                )
            }
        }
    }

    /**
     * Receives the search field's text. It shows the clear icon only while there is text, and
     * either applies one of four exact developer commands or passes the text on to the casino
     * search.
     */
    class DebugCommandHandler(
        private val editText: EditText,
        private val activity: MainActivity,
    ) : (String) -> Unit {
        override operator fun invoke(command: String) {
            // Clear icon is shown only while the field has text
            editText.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                when (command) {
                    "" -> null
                    else -> AppCompatResources.getDrawable(editText.context, R.drawable.ic_clear)?.apply {
                        setTint(editText.context.getColor(R.color.clear_icon_tint))
                    }
                },
                null,
            )
            // Commands starting with '@' toggle developer settings instead of being passed on
            when (command) {
                "@native_logger=true" -> {
                    activity.localPreferences.setNativeLoggerEnabled(isEnable = true)
                    activity.binding.root.showMessage("Logger enabled.\nPlease restart the app.")
                }

                "@native_logger=false" -> {
                    activity.localPreferences.setNativeLoggerEnabled(isEnable = false)
                    activity.binding.root.showMessage("Logger disabled.\nPlease restart the app.")
                }

                "@hidden_prod=true" -> {
                    activity.dataPersistence.setHiddenProdEnabled(isEnable = true)
                    activity.binding.root.showMessage("Hidden production mode enabled.\nPlease restart the app.")
                }

                "@hidden_prod=false" -> {
                    activity.dataPersistence.setHiddenProdEnabled(isEnable = false)
                    activity.binding.root.showMessage("Hidden production mode disabled.\nPlease restart the app.")
                }

                else -> {
                    // Any text that does not exactly match one of the four commands is treated as
                    // a search query.
                    activity.searchViewModel.searchCasinos(command)
                }
            }
        }
    }

    /**
     * Adds the menu item's title as the "origin" parameter of an analytics event.
     */
    class LogMenuOrigin(private val item: MenuItem) : (AnalyticsEventParams) -> Unit {
        override operator fun invoke(logEvent: AnalyticsEventParams) {
            logEvent["origin"] = item.title.toString()
        }
    }

    /**
     * Navigates to the web view only while the bottom bar's context still belongs to a live
     * activity; a url delivered after the activity is gone is dropped.
     */
    class OpenUrlInBrowser(private val view: VegasBottomNavigationView) :
        (String) -> Unit {
        override operator fun invoke(url: String) {
            if (isActivityAlive(view.context)) {
                MainNavigator.navigateToWebView(url = url)
            }
        }
    }

    /**
     * Adds the given origin string as the "origin" parameter of an analytics event.
     */
    class LogPanicOrigin(private val origin: String) : (AnalyticsEventParams) -> Unit {
        override operator fun invoke(logEvent: AnalyticsEventParams) {
            logEvent["origin"] = origin
        }
    }

    class PanicButtonStart(private val activity: MainActivity) : () -> Unit {
        override operator fun invoke() {
            // The origin is the name of the menu item whose destination matches the current one;
            // if none matches, the current destination's label is used. When there is no current
            // destination, calling toString on the null label gives the string "null".
            val origin = activity.mainViewModel.menuItems
                .firstOrNull { item ->
                    activity.navController.currentDestination?.let { destination ->
                        item.destinationId == destination.id
                    } ?: false
                }?.name
                ?: activity.navController.currentDestination?.label.toString()
            AnalyticsTracker.logEvent(
                event = "panic_button_step_1_start",
                logScreenEvent = LogPanicOrigin(origin = origin),
            )
            MainNavigator.navigate(
                MainEvent.NavigateToScreen(
                    destinationId = R.id.panicButtonFragment,
                    args = null,
                ),
            )
        }
    }

    /**
     * A launch is tracked only when the game has both a code and a name; if either is missing,
     * nothing is tracked.
     */
    private class GameLaunchCollector(private val activity: MainActivity) : FlowCollector<GameItem> {
        override suspend fun emit(value: GameItem) {
            value.gameCode?.let { gameCode: String ->
                value.name?.let { name: String ->
                    AnalyticsEvent.GameLaunch(
                        gameCode = gameCode,
                        gameName = name,
                    )
                }?.let { gameLaunch: AnalyticsEvent.GameLaunch ->
                    activity.contentViewModel.trackEvent(gameLaunch)
                }
            }
        }
    }

    /**
     * Collection suspends for as long as the launches flow is active, which is why
     * registerListeners runs it in its own coroutine.
     */
    private suspend inline fun observeGameLaunches() {
        mainViewModel.getGameLaunches().collect(GameLaunchCollector(this))
    }

    private suspend inline fun observeStartupEvents() {
        // Like observeGameLaunches, this suspends until startupEvents completes.
        mainViewModel.startupEvents.collect(StartupEventCollector(this))
    }


    /**
     * Forwards each startup event to onStartupEvent on the collecting coroutine.
     */
    private class StartupEventCollector(private val activity: MainActivity) : FlowCollector<StartupEvent> {
        override suspend fun emit(value: StartupEvent) {
            activity.onStartupEvent(value)
        }
    }
}
