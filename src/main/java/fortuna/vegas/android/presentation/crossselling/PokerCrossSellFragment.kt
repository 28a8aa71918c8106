package fortuna.vegas.android.presentation.crossselling

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base.BaseFragment
import app.config.ConfigurationRepository
import databinding.CrossSellBinding
import app.translations.cleanText
import kk.dpToPxSystem
import kk.getScreenWidth
import fortuna.vegas.android.presentation.main.MainNavigator
import kk.loadImage
import kk.loadImageWithWidth
import org.koin.android.ext.android.inject
import ui.toolbar.ToolbarConfig

/**
 * Fragment for mobile Poker cross-sell functionality.
 * Displays information about mobile Poker application and provides download options.
 */
class PokerCrossSellFragment : BaseFragment() {
    /**
     * Binding is set in onCreateView and cleared in onDestroy. requireBinding throws
     * IllegalStateException outside that window.
     */
    private var binding: CrossSellBinding? = null
    private val requireBinding get() = checkNotNull(binding)

    /** Repository for accessing client-related configurations and services */
    private val configurationRepository by inject<ConfigurationRepository>()

    /**
     * Creates the view for fragment.
     * @param inflater The LayoutInflater object that can be used to inflate views
     * @param container If non-null, this is the parent view that the fragment's UI should be attached to
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state
     * @return The View for the fragment's UI
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // This screen offers no instructions link, so the shared cross-sell layout's instructions
        // view is hidden.
        binding = CrossSellBinding.inflate(inflater, container, false).apply {
            // no instructions here
            installationInstructions.visibility = View.GONE
        }
        return requireBinding.root
    }

    /**
     * Called when the fragment is destroyed.
     * Clears the binding reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    /**
     * Called immediately after onCreateView has returned.
     * Initializes UI components and sets up listeners.
     * @param view The view returned by onCreateView
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so every step below can rely on requireBinding.
        setupClickListeners()
        bindTexts()
        bindImages()
    }

    /**
     * Loads the app logo and the phone preview image,
     * the latter sized to the screen width minus the side margins.
     */
    private fun bindImages() {
        val screenWidth = getScreenWidth()
        // This leaves a 64 dp margin on each side. If 64 dp converts to 192 px, a 1080 px wide
        // screen leaves 1080 - 384 = 696 px for the preview.
        val sideMarginsInPx = dpToPxSystem(64) * 2
        val availableWidth = screenWidth - sideMarginsInPx

        requireBinding.apply {
            appLogo.loadImage(configurationRepository.getPokerCrossellLogo(), animate = false)
            phoneImagePreview.loadImageWithWidth(configurationRepository.getPokerCrossellImage(), animate = false, width = availableWidth)
        }
    }

    /**
     * Sets up click listeners for interactive elements.
     * Handles both close button and primary button click events.
     */
    private fun setupClickListeners() {
        requireBinding.apply {
            closeButton.setOnClickListener(::closeScreen)
            primaryButton.setOnClickListener { onPrimaryButtonClick(it) }
        }
    }

    /**
     * Handles the close screen action by invoking navigateBack callback event.
     * @param view The view that was clicked
     */
    private fun closeScreen(view: View) {
        MainNavigator.navigateBack()
    }

    /**
     * Handles primary button click by directing user to Google Play store.
     * @param view The view that was clicked
     */
    private fun onPrimaryButtonClick(view: View) {
        MainNavigator.navigateToGooglePlay(context, configurationRepository.getPokerAppPackage().orEmpty())
    }

    /**
     * Sets text formatting for fields.
     * Applies HTML formatting to header and sets appropriate text for other elements.
     */
    private fun bindTexts() {
        requireBinding.apply {
            // The header translation carries HTML markup, so it is parsed. The button and
            // description are set as plain text.
            headerText.text = Html.fromHtml(cleanText("cross.sell.header"))
            primaryButtonText.text = cleanText("cross.sell.button")
            descriptionText.text = cleanText("poker.cross.sell.description")
        }
    }

    /**
     * This full-screen page has no toolbar and never reports a loading state.
     */
    override fun isFlagActive(): Boolean = false
    override fun isLoading(): Boolean = false
    override fun getState(): ToolbarConfig = ToolbarConfig.NoToolbarConfig
}
