package app.ui.base

import android.content.Intent
import androidx.fragment.app.Fragment
import eh.ContentRefreshListener
import fortuna.vegas.android.utils.ErrorDialog
import app.translations.cleanText
import oh.LoadingHost
import ui.toolbar.BackButtonIcon
import ui.toolbar.HostUiCallbacks
import ui.toolbar.ToolbarConfig

/**
 * Base fragment that pushes its toolbar, loading and flag state to the host activity on every
 * resume.
 */
abstract class BaseFragment : Fragment() {

    protected abstract val isFlagActive: Boolean
    protected abstract val isLoading: Boolean
    protected abstract val state: ToolbarConfig
    open val canGoBack: Boolean
        get() = false


    open fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    open fun isSwipeAllowed(allow: Boolean): Boolean = true

    fun setHostEnabled(enabled: Boolean) {
        (activity as? HostUiCallbacks)?.setEnabled(enabled)
    }

    fun setHostTitle(title: String) {
        (activity as? HostUiCallbacks)?.setTitle(title)
    }

    fun requestHostRefresh() {
        (activity as? ContentRefreshListener)?.refresh()
    }

    fun showGenericError() {
        ErrorDialog.show("error.generic.api".cleanText())
    }

    fun refreshHostState() {
        (activity as? HostUiCallbacks)?.setDynamicButtonVisible(state.isDynamicButtonVisible)
    }

    fun refreshHost() {
        (activity as? LoadingHost)?.retry()
    }

    /**
     * The activity may implement any subset of these host interfaces; each one it does not
     * implement is skipped.
     */
    override fun onResume() {
        super.onResume()
        // The back icon is set before the toolbar state below is applied.
        BackButtonIcon.setIcon(state.backButtonRes, state.isColorDefault)
        (activity as? ActionShowDialog)?.let { action ->
            applyHostState(action)
        } ?: Unit
        (activity as? HostUiCallbacks)?.let { callback ->
            applyUiState(callback)
        } ?: Unit
        (activity as? LoadingHost)?.let { host ->
            applyLoadingState(host)
        } ?: Unit
    }

    private fun applyUiState(callbacks: HostUiCallbacks) {
        // The state is read once so each branch can smart-cast it to its config type.
        when (val currentState = state) {
            is ToolbarConfig.DefaultConfig -> {
                callbacks.setAccountItemVisible(currentState.isAccountItemVisible)
                callbacks.setTitle(currentState.name)
                callbacks.setBackButtonVisible(true)
            }
            is ToolbarConfig.SimpleConfig -> {
                callbacks.setAccountItemVisible(currentState.isAccountItemVisible)
                callbacks.setTitle(currentState.name)
                callbacks.setBackButtonVisible(false)
            }
            is ToolbarConfig.HiddenConfig -> {
                callbacks.setAccountItemVisible(currentState.isAccountItemVisible)
                callbacks.hideToolbar()
            }
            is ToolbarConfig.NoToolbarConfig -> {
                callbacks.setToolbarVisible(false)
            }
        }
        // These apply to every config, NoToolbarConfig included, after the per-type setup.
        callbacks.setDynamicButtonVisible(state.isDynamicButtonVisible)
        callbacks.setColorDefault(state.isColorDefault)
        // Called after all the setters above.
        callbacks.applyToolbar()
        // The back handler always passes false and returns whatever isSwipeAllowed gives.
        callbacks.setBackHandler { isSwipeAllowed(false) }
    }

    private fun applyHostState(action: ActionShowDialog) {
        action.setFlagActive(isFlagActive)
    }

    private fun applyLoadingState(host: LoadingHost) {
        setHostLoading(isLoading)
    }

    private fun setHostLoading(isLoading: Boolean) {
        (activity as? LoadingHost)?.setLoading(isLoading)
    }

    /**
     * Same value as isLoading.
     */
    val isRestricted: Boolean
        get() = isLoading

    val isSecondaryEnabled: Boolean
        get() = state.isColorDefault
}
