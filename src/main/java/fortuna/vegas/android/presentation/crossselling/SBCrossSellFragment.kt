package fortuna.vegas.android.presentation.crossselling

import analytics.AnalyticsTracker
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
import fortuna.vegas.android.presentation.dialogs.UpdateDialog
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import fortuna.vegas.android.utils.ErrorDialog
import kk.loadImage
import kk.loadImageWithWidth
import navigation.Destination
import org.koin.android.ext.android.inject
import ui.toolbar.ToolbarConfig
import app.translations.TranslationRepository

/**
 * Fragment for SportBook cross-sell functionality.
 * Displays information about mobile betting application and provides download options.
 * Features:
 * - Displays app logo and preview image
 * - Shows header and description text
 * - Provides download button with Google Play link
 * - Shows installation instructions
 */
class SBCrossSellFragment : BaseFragment() {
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
        // The instructions view stays visible here, unlike on the poker screen. It links to the
        // installation instructions screen.
        binding = CrossSellBinding.inflate(inflater, container, false)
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
            appLogo.loadImage(configurationRepository.getSportsbookCrossellLogo(), animate = false)
            phoneImagePreview.loadImageWithWidth(configurationRepository.getSportsbookCrossellImage(), animate = false, width = availableWidth)
        }
    }

    /**
     * Sets up click listeners for interactive elements.
     * Handles close button, installation instructions link, and primary button click events.
     */
    private fun setupClickListeners() {
        requireBinding.apply {
            closeButton.setOnClickListener(::closeScreen)
            // Tapping the instructions text opens a separate screen rather than expanding inline.
            installationInstructions.setOnClickListener(::openInstallationInstructions)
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
     * Navigates to the installation instructions destination.
     * @param view The view that was clicked
     */
    private fun openInstallationInstructions(view: View) {
        MainNavigator.navigate(
            MainEvent.NavigateToScreen(Destination.INSTALLATION_INSTRUCTIONS, null)
        )
    }

    /**
     * Handles primary button click by either directing user to Google Play store
     * or showing download dialog, depending on store availability.
     * @param view The view that was clicked
     */
    private fun onPrimaryButtonClick(view: View) {
        // Store availability decides the install path. With a store, the user goes to Google Play.
        // Without one, the app is fetched from the direct download URL through UpdateDialog.
        if (configurationRepository.shouldUpdateApp()) {
            val storeUrl = configurationRepository.getSportAppPackage()
            MainNavigator.navigateToGooglePlay(context, storeUrl)
        } else {
            val downloadUrl = configurationRepository.getSportsbookApk()
            showDownloadDialog(downloadUrl)
        }
    }

    /**
     * Sets text formatting for fields.
     * Applies HTML formatting to header and sets appropriate text for other elements.
     */
    private fun bindTexts() {
        requireBinding.apply {
            val translate = TranslationRepository
            // Only the header is parsed as HTML. The other texts are plain translations.
            headerText.text = Html.fromHtml(translate.translate("cross.sell.header"))
            primaryButtonText.text = translate.translate("cross.sell.button")
            descriptionText.text = translate.translate("cross.sell.description")
            installationInstructions.text = translate.translate("cross.sell.instructions")
        }
    }

    /**
     * Shows a dialog for downloading the mobile betting application directly.
     * Handles installation progress and completion callbacks.
     * @param url The download URL for the application
     */
    private fun showDownloadDialog(url: String) {
        val title = cleanText("cross.sell.download.title")
        val message = cleanText("cross.sell.download.message")
        // The download is offered as optional (isMandatory = false) without a popup, and closing the
        // dialog is ignored.
        val listener = object : UpdateDialog.UpdateListener {
            override fun onClosed(isMandatory: Boolean) {}
            override fun onInstallStarted() {
                // The analytics event is sent when installation starts, not when the dialog opens.
                AnalyticsTracker.trackEvent("sportbook_download_finished")
            }

            override fun onDownloadFailed() {
                val errorMessage = cleanText("update.error")
                ErrorDialog.show(errorMessage)
            }
        }
        UpdateDialog.show(
            fragmentManager = parentFragmentManager,
            title = title,
            message = message,
            mandatory = false,
            url = url,
            isVegasApp = false,
            listener = listener,
        )
    }

    /**
     * This full-screen page has no toolbar and never reports a loading state.
     */
    override fun isFlagActive(): Boolean = false
    override fun isLoading(): Boolean = false
    override fun getState(): ToolbarConfig = ToolbarConfig.NoToolbarConfig
}
