/*
 * Builds the contact hub screen. Its labels come from translation keys, and its help-desk phone,
 * address, email and social links come from a ConfigurationRepository injected by Koin. The phone
 * label and number are hidden when the configuration says so, and each social icon is shown only
 * when its URL is not null. Tapping the form label navigates to the contact form. The call and
 * email labels open a chooser for the dialer or a mail app, and a failure to start it is logged,
 * not thrown.
 */
package fortuna.vegas.android.presentation.contact

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base.BaseFragment
import app.config.ConfigurationRepository
import ui.binding.DetailsGridBinding
import app.translations.cleanText
import kk.openExternalUrl
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import org.koin.android.ext.android.inject
import res.Ids
import ui.toolbar.ToolbarConfig
import analytics.ErrorLogger
import app.translations.TranslationRepository

class ContactFragment : BaseFragment() {
    private var _binding: DetailsGridBinding? = null
    private val binding get() = _binding!!
    /**
     * Read on every bind and click, so phone and email intents use the values current at tap time.
     */
    private val contactInfo: ConfigurationRepository by inject()


    override fun getState(): ToolbarConfig
        = ToolbarConfig.SimpleConfig("contact.title".cleanText())

    fun isBottomNavigationVisible(): Boolean = false

    fun isFullScreen(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DetailsGridBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContactInfo()
        setupClickListeners()
    }

    private fun bindContactInfo() = with(binding) {
        val translationRepository = TranslationRepository
        label1.text = translationRepository.translate("contact.finance")
        label2.text = translationRepository.translate("contact.form")
        label3.text = translationRepository.translate("contact.call")
        label4.text = translationRepository.translate("contact.email")
        label5.text = translationRepository.translate("contact.networks")

        label6.text = contactInfo.getHelpDeskPhone()
        label7.text = contactInfo.getHelpDeskAddress()
        label8.text = contactInfo.getHelpDeskEmail()

        // takeIf gives GONE when the phone is hidden, and otherwise null, which the elvis turns
        // into VISIBLE. Both the call label and the number follow the same flag.
        label3.visibility = View.GONE.takeIf { !contactInfo.isPhoneVisible() } ?: View.VISIBLE
        label6.visibility = View.GONE.takeIf { !contactInfo.isPhoneVisible() } ?: View.VISIBLE
    }


    private fun setupClickListeners() = with(binding) {
        label2.setOnClickListener {
            MainNavigator.navigate(
                MainEvent.NavigateToScreen(
                    destinationId = Ids.contactFormFragment,
                    args = null
                )
            )
        }
        // The URLs are read once here. An icon is only ever switched to VISIBLE, so one with a
        // null URL keeps its visibility from the layout and gets no click listener.
        val websiteUrl = contactInfo.getWebsiteUrl()
        val facebookUrl = contactInfo.getFacebookUrl()
        val instagramUrl = contactInfo.getInstagramUrl()
        val youtubeUrl = contactInfo.getYoutubeUrl()

        if (websiteUrl != null) {
            icon1.visibility = View.VISIBLE
            icon1.setOnClickListener {
                openLinkIfValid(url = websiteUrl)
            }
        }

        if (facebookUrl != null) {
            icon2.visibility = View.VISIBLE
            icon2.setOnClickListener {
                openLinkIfValid(url = facebookUrl)
            }
        }

        if (instagramUrl != null) {
            icon3.visibility = View.VISIBLE
            icon3.setOnClickListener {
                openLinkIfValid(instagramUrl)
            }
        }

        if (youtubeUrl != null){
            icon4.visibility = View.VISIBLE
            icon4.setOnClickListener {
                openLinkIfValid(youtubeUrl)
            }
        }
        // The call listener is set even when the phone row is hidden. It simply cannot be tapped
        // while GONE.
        label3.setOnClickListener { dialPhone() }
        label4.setOnClickListener { sendEmail() }
    }






    /**
     * Because this is an extension on the binding, this::class.java.name is the binding's class
     * name. With no attached context the call does nothing.
     */
    private fun DetailsGridBinding.openLinkIfValid(url: String) {
        context?.openExternalUrl(url, this::class.java.name)
    }

    private fun dialPhone() {
        val intent = Intent(Intent.ACTION_DIAL).apply {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            data = Uri.parse("tel:${contactInfo.getHelpDeskPhone()}")
        }
        launchIntent(intent, "Call us")
    }

    private fun sendEmail() {
        // ACTION_SENDTO with a mailto URI targets only apps that handle email addresses.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:${contactInfo.getHelpDeskEmail()}")
        }
        launchIntent(intent, "Email")
    }

    private fun launchIntent(intent: Intent, errorContext: String) {
        try {
            // The chooser has an empty title. Any exception from startActivity, such as no
            // matching app, is caught below.
            startActivity(Intent.createChooser(intent, ""))
        } catch (e: Exception) {
            // The log entry is tagged with the caller's label and the intent action, or an empty
            // string when the action is null.
            ErrorLogger.logError("Contact Form - $errorContext", intent.action ?: "")
        }
    }
}
