package fortuna.vegas.android.presentation.webview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.translations.cleanText
import kk.dpToPxSystem
import databinding.VegasWebViewOverlayBinding
import app.res2.AdapterDefaults
import fortuna.vegas.android.presentation.games.PlayGameActivity
import fortuna.vegas.android.utils.setImage
import gameurl.Navigator
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class VegasWebViewOverlayView : ConstraintLayout, KoinComponent {
    private val viewModel: Navigator by inject()
    /**
     * Inflated during property initialization and attached to this layout, so the views exist
     * before the init block runs.
     */
    private val binding = VegasWebViewOverlayBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    init {
        binding.home.setImage(url = null, image = AdapterDefaults.homeIcon, isCircular = false, dpToPxSystem(24))
        binding.quickDeposit.text = "navigation.quick.deposit".cleanText()
        bindListeners()
    }

    fun setTopNavigationVisible(visible: Boolean){
        binding.topNavigation.visibility = if(visible) View.VISIBLE else View.GONE
    }

    /**
     * The returned view is not added to this layout; the caller places it. "QUICK_DEPOSIT" hides
     * deposit and home and shows the back button instead.
     */
    fun createWebView(activity: PlayGameActivity, listener: PlayGameActivity, accountType: String, url: String?, gameCode: String, loadUrl: (String?, Boolean) -> Unit): VegasWebView {
        val webView = VegasWebView(context)
        webView.loadPage(activity, listener, accountType, url, gameCode, loadUrl = loadUrl)
        val isQuickDeposit = accountType == "QUICK_DEPOSIT"
        if(isQuickDeposit) setButtonsVisible(false)
        return webView
    }

    /**
     * The back button always takes the opposite visibility. INVISIBLE keeps the layout spacing,
     * and the deposit click listener is dropped while hidden.
     */
    fun setButtonsVisible(visible: Boolean) {
        binding.apply {
            quickDeposit.setOnClickListener(if(visible) OnClickListener(::onQuickDepositClick) else null)
            quickDeposit.visibility = if(visible) View.VISIBLE else View.INVISIBLE
            home.visibility = if(visible) View.VISIBLE else View.INVISIBLE
            backButton.visibility = if(visible) View.INVISIBLE else View.VISIBLE
        }
    }

    private fun onQuickDepositClick(view: View) {
        viewModel.navigateTo("vegas_quickdeposit")
    }

    private fun bindListeners() {
        // Starting state: deposit and home shown, back hidden.
        setButtonsVisible(true)
        binding.home.setOnClickListener(::onHomeClick)
        binding.backButton.setOnClickListener(::onBackClick)
    }

    private fun onHomeClick(view: View) {
        viewModel.navigateHome()
    }

    private fun onBackClick(view: View) {
        viewModel.navigateBack()
    }
}
