/*
 * Drives the account screen. It exposes the session's login state as the profile and filters the
 * configured account menu to its visible items. A selected item name becomes a logout, a page URL
 * fetched from the client service, or a deep link. Results reach the view through two LiveData:
 * navigation carries one-shot events, and reload signals a failed page fetch or a failed client
 * refresh. Session and network work runs on the IO dispatcher in viewModelScope, so those paths
 * post values instead of setting them.
 */
package accountmenu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ClientService
import app.config.ConfigurationRepository
import app.data.translation.ClientEntity
import app.data.translation.AccountMenuItem
import app.api.BonusItem
import dg.Credentials
import fortuna.vegas.android.data.model.retrofit.response.error.ErrorResponse
import kk.handleApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import session.SessionManager
import util.Event

/**
 * The account screen: the client's profile, the account menu of the configuration and what its
 * items open (pages through client/getUrlResponse), the balance refresh and the logout.
 */
class AccountViewModel(
    private val sessionManager: SessionManager,
    private val clientService: ClientService,
    private val configurationRepository: ConfigurationRepository,
) : ViewModel() {

    val profile: LiveData<ClientEntity?> = sessionManager.getLoginState()

    private val _navigation = MutableLiveData<Event<NavigationItem>>()
    val navigation: LiveData<Event<NavigationItem>> = _navigation

    private val _reload = MutableLiveData<Unit>()
    /** A value when the account could not be loaded (a generic error is shown). */
    val reload: LiveData<Unit> = _reload

    private var timerCallback: SessionManager.TimerCallback? = null

    /**
     * During a refresh only a cancel or a failed login matters. Both show the reload state, and
     * every other callback is ignored.
     */
    private val refreshCallback = object : SessionManager.SessionCallback {
        override fun onCancel() = _reload.postValue(Unit)
        override fun onCode(code: Int) {}
        override fun onComplete() {}
        override fun onItems(items: ArrayList<BonusItem>) {}
        override fun onLoggedIn(credentials: Credentials, fingerprintEnabled: Boolean) {}
        override fun onLoginFailed(errorResponse: ErrorResponse?) = _reload.postValue(Unit)
        override fun onMessage(message: String) {}
    }

    /**
     * The menu is read once and passed to the block synchronously; a missing menu gives an empty
     * list.
     */
    fun observeItems(block: (List<AccountMenuItem>) -> Unit) {
        block(configurationRepository.getAccountMenu().orEmpty().filter { it.visibility })
    }

    /** The timer callback the session's auto-logout reports to while this screen is open. */
    fun setTimerCallback(callback: SessionManager.TimerCallback?) {
        timerCallback = callback
        // Passing null only forgets the callback. Keep-alive is launched only for a non-null
        // callback, and each such call launches another.
        if (callback != null) viewModelScope.launch(Dispatchers.IO) { sessionManager.keepAlive(callback) }
    }

    fun selectItem(name: String) {
        val item = configurationRepository.getAccountMenu()?.firstOrNull { it.name == name }
        when {
            name == DEPOSIT_BUTTON -> openPage(configurationRepository.getToolbarDepositType() ?: DEPOSIT_TYPE)
            name == LOGOUT_ALL || item?.menuType == ACTION_TYPE -> logout(true)
            item?.menuType == WEBVIEW_TYPE || item?.menuType == BROWSER_TYPE -> openPage(name)
            else -> _navigation.value = Event(NavigationItem(name, if (name == DEPOSIT_SCAN) "" else deepLink(name)))
        }
    }

    fun sendEvent(name: String) {
        // Any name other than "refresh" is ignored.
        if (name != REFRESH) return
        viewModelScope.launch(Dispatchers.IO) {
            // Passes the callback from the last setTimerCallback, which may be null.
            sessionManager.refreshClientStatus(refreshCallback, timerCallback)
        }
    }

    fun logout(userAction: Boolean) {
        viewModelScope.launch(Dispatchers.IO) { sessionManager.logout(userAction) }
    }

    private fun openPage(urlType: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // An empty or missing URL is handled like a failure, so the screen shows the reload
            // state instead of opening a blank page.
            clientService.fetchUrls(urlType).handleApiResult(
                onSuccess = { details ->
                    val url = details.urls?.url
                    if (url.isNullOrEmpty()) _reload.postValue(Unit) else _navigation.postValue(Event(NavigationItem(urlType, url)))
                },
                onFailure = { _reload.postValue(Unit) }
            )
        }
    }

    /** A native menu item opens the app's own screen through its deep link (MainNavigator's routes). */
    private fun deepLink(name: String) = DEEP_LINK_SCHEME + (NATIVE_ROUTES[name] ?: name.removePrefix("vegas_"))

    private companion object {
        const val DEPOSIT_BUTTON = "DepositButton"
        const val DEPOSIT_TYPE = "vegas_deposit"
        const val DEPOSIT_SCAN = "DepositScan"
        const val LOGOUT_ALL = "vegas_logout_all"
        const val REFRESH = "refresh"
        const val ACTION_TYPE = "action"
        const val WEBVIEW_TYPE = "webview"
        const val BROWSER_TYPE = "browser"
        const val DEEP_LINK_SCHEME = "ftnvegashr://"
        val NATIVE_ROUTES = mapOf("vegas_contact" to "contactus")
    }
}
