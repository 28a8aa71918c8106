package fortuna.vegas.android.presentation.crossselling

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base.BaseFragment
import app.config.ConfigurationRepository
import databinding.SportInstructionsBinding
import app.translations.cleanText
import fortuna.vegas.android.presentation.dialogs.UpdateDialog
import fortuna.vegas.android.presentation.main.MainNavigator
import fortuna.vegas.android.utils.ErrorDialog
import org.koin.android.ext.android.inject
import ui.toolbar.ToolbarConfig
import app.translations.TranslationRepository

/**
 * Installation instructions screen with one install button. The button follows the same
 * store-or-direct-download choice as the sport cross-sell screen. The screen is shown under a
 * default toolbar.
 */
class SportInstructions : BaseFragment() {

    /**
     * Binding is set in onCreateView and cleared in onDestroy. requireBinding throws
     * IllegalStateException outside that window.
     */
    private var binding: SportInstructionsBinding? = null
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
        binding = SportInstructionsBinding.inflate(inflater, container, false)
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
        // This screen has no images, so only listeners and texts are bound.
        bindTexts()
    }

    /**
     * Sets up click listeners for interactive elements.
     * Handles primary button click events for installation actions.
     */
    private fun setupClickListeners() {
        requireBinding.button.setOnClickListener { onPrimaryButtonClick(it) }
    }

    /**
     * Handles primary button click by either directing user to Google Play store
     * or showing download dialog, depending on store availability.
     * @param view The view that was clicked
     */
    private fun onPrimaryButtonClick(view: View) {
        // With a store available, the user goes to Google Play. Otherwise, the app is downloaded
        // directly from the configured URL through UpdateDialog.
        if (configurationRepository.shouldUpdateApp()) {
            val storeUrl = configurationRepository.getSportAppPackage()
            MainNavigator.navigateToGooglePlay(context, storeUrl)
        } else {
            val downloadUrl = configurationRepository.getSportsbookApk()
            showDownloadDialog(downloadUrl)
        }
    }

    /**
     * Sets text content for all UI elements using translation keys.
     * Handles HTML formatting for instructions text.
     */
    private fun bindTexts() {
        requireBinding.apply {
            val translate = TranslationRepository
            headerText.text = translate.translate("instructions.header")
            // Only the instructions body is parsed as HTML. The header, button, versions and
            // footer are plain text.
            instructionsText.text = Html.fromHtml(translate.translate("instructions.text"))
            button.text = translate.translate("instructions.button")
            versionsText.text = translate.translate("instructions.versions")
            footerText.text = translate.translate("instructions.footer")
        }
    }

    /**
     * Shows a dialog for downloading the mobile betting application directly.
     * Handles download progress and completion callbacks.
     * @param url The download URL for the application
     */
    private fun showDownloadDialog(url: String) {
        val title = cleanText("cross.sell.download.title")
        val message = cleanText("cross.sell.download.message")
        // The download is optional (isMandatory = false), so closing the dialog is ignored. No
        // analytics event is sent when installation starts.
        val listener = object : UpdateDialog.UpdateListener {
            override fun onClosed(isMandatory: Boolean) {}
            override fun onInstallStarted() {}

            override fun onDownloadFailed() {
                val errorMessage = TranslationRepository.translate("update.error")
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

    override fun isFlagActive(): Boolean {
        return false
    }

    override fun isLoading(): Boolean = false
    /**
     * Unlike the cross-sell screens, this page shows a toolbar. Its title is translated each time
     * getState is called.
     */
    override fun getState(): ToolbarConfig = ToolbarConfig.DefaultConfig(
        title = TranslationRepository.translate("instructions.title")
    )
}
