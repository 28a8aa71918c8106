/*
 * Base for fragments that drive the hosting activity's toolbar, search, dynamic button and loading
 * indicator through interfaces the activity may implement. Subclasses supply a ToolbarConfig from
 * getState and may override the open hooks. On each onResume the back icon is set from the config,
 * then the toolbar flag, the toolbar UI and the loading state are pushed to the activity in that
 * order. Every host call goes through an as? cast, so an activity that does not implement an
 * interface is skipped rather than failing.
 */
package app.ui.base

import android.content.Intent
import androidx.fragment.app.Fragment
import refresh.ContentRefreshListener
import content.ToolbarCallbacks
import fortuna.vegas.android.utils.ErrorDialog
import app.translations.cleanText
import panicmode.LoadingHost
import ui.toolbar.BackButtonIcon
import ui.toolbar.HostUiCallbacks
import ui.toolbar.ToolbarConfig

abstract class BaseFragment : Fragment() {

    protected open fun isFlagActive(): Boolean = false
    protected open fun isLoading(): Boolean = false
    protected abstract fun getState(): ToolbarConfig
    open fun canGoBack(): Boolean = false

    open fun isAccountSelected(): Boolean = false
    open fun isInfoBannerEnabled(): Boolean = true
    open fun handleReselect(reselected: Boolean): Boolean = false
    open fun refresh() {}

    open fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    open fun isSwipeAllowed(allow: Boolean): Boolean = true

    /**
     * Forwards to the host's search focus setter; does nothing when the activity is absent or is
     * not a HostUiCallbacks.
     */
    fun setHostEnabled(enabled: Boolean) {
        (activity as? HostUiCallbacks)?.setSearchFocused(enabled)
    }

    fun setHostTitle(title: String) {
        (activity as? HostUiCallbacks)?.setToolbarTitle(title)
    }

    fun requestHostRefresh() {
        (activity as? ContentRefreshListener)?.refreshContent()
    }

    /**
     * Shows the dialog with the text that cleanText produces for the generic API error key.
     */
    fun showGenericError() {
        ErrorDialog.show("error.generic.api".cleanText())
    }

    /**
     * Re-applies only the dynamic button visibility from a fresh getState call, without the full
     * onResume pass.
     */
    fun refreshHostState() {
        (activity as? HostUiCallbacks)?.setDepositVisible(getState().dynamicButtonVisible)
    }

    fun refreshHost() {
        (activity as? LoadingHost)?.retry()
    }

    /**
     * The state is read once here for the back icon; each apply helper below calls getState again.
     */
    override fun onResume() {
        super.onResume()
        val state = getState()
        BackButtonIcon.setIcon(state.backButtonRes, state.colorDefault)
        (activity as? ToolbarCallbacks)?.let { action ->
            applyHostState(action)
        } ?: Unit
        (activity as? HostUiCallbacks)?.let { callback ->
            applyUiState(callback)
        } ?: Unit
        (activity as? LoadingHost)?.let { host ->
            applyLoadingState(host)
        } ?: Unit
    }

    /**
     * Each ToolbarConfig variant sets its own subset: Default and Simple differ only in search
     * visibility, Hidden shows the search bar and sets no title, and NoToolbar only hides the
     * toolbar. The calls after the when run for every variant, NoToolbar included.
     */
    private fun applyUiState(callbacks: HostUiCallbacks) {
        val state = getState()
        when (val currentState = state) {
            is ToolbarConfig.DefaultConfig -> {
                callbacks.setLoginVisible(currentState.accountItemVisibility)
                callbacks.setToolbarTitle(currentState.title)
                callbacks.setSearchVisible(true)
            }
            is ToolbarConfig.SimpleConfig -> {
                callbacks.setLoginVisible(currentState.accountItemVisibility)
                callbacks.setToolbarTitle(currentState.title)
                callbacks.setSearchVisible(false)
            }
            is ToolbarConfig.HiddenConfig -> {
                callbacks.setLoginVisible(currentState.accountItemVisibility)
                callbacks.showSearchBar()
            }
            is ToolbarConfig.NoToolbarConfig -> {
                callbacks.setToolbarVisible(false)
            }
        }
        callbacks.setDepositVisible(state.dynamicButtonVisible)
        // Passes the negation of colorDefault, so a state with colorDefault false sends true.
        callbacks.updateToolbarColors(!state.colorDefault)
        callbacks.updateBackButton()
        // A title click invokes the subclass's isSwipeAllowed hook with false.
        callbacks.setOnTitleClickListener { isSwipeAllowed(false) }
    }

    private fun applyHostState(action: ToolbarCallbacks) {
        // Runs on every resume, so a fragment whose isFlagActive is false clears a flag set by the
        // fragment shown before it.
        if (isFlagActive()) action.enableToolbarFlag() else action.clearToolbarFlag()
    }

    /**
     * The loading value comes from the subclass's isLoading and reaches the activity through the
     * cast in setHostLoading.
     */
    private fun applyLoadingState(host: LoadingHost) {
        setHostLoading(isLoading())
    }

    private fun setHostLoading(isLoading: Boolean) {
        (activity as? LoadingHost)?.setLoading(isLoading)
    }

    /**
     * Mirrors isLoading.
     */
    val isRestricted: Boolean
        get() = isLoading()

    /**
     * Reads colorDefault from getState on each access.
     */
    val isSecondaryEnabled: Boolean
        get() = getState().colorDefault
}
