/*
 * Runs the contact form screen. When the view is created it sets its texts from translation keys,
 * fills a subject spinner, wires the send button and starts observing two view-model LiveData
 * streams. Client data that arrives fills the name, username and email fields and locks them
 * against typing, while the message stays editable. Pressing send checks the required fields,
 * records an analytics event and passes the field texts and the chosen subject to
 * viewModel.sendContactForm. The state that comes back opens a dialog, and closing it pops the
 * back stack.
 */
package fortuna.vegas.android.presentation.contact

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import androidx.navigation.fragment.findNavController
import app.ui.base.BaseFragment
import databinding.ContactFormBinding
import app.data.translation.ClientEntity
import app.translations.cleanText
import fortuna.vegas.android.utils.ErrorDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import res.Layouts
import ui.toolbar.ToolbarConfig
import analytics.AnalyticsTracker
import app.translations.TranslationRepository

class ContactFormFragment : BaseFragment() {
    private var _binding: ContactFormBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroy clears _binding, so only view
     * callbacks may use it.
     */
    private val binding get() = _binding!!
    /**
     * Resolved lazily by Koin and scoped to this fragment.
     */
    private val viewModel: ContactViewModel by viewModel()
    override fun getState(): ToolbarConfig
        = ToolbarConfig.SimpleConfig(title = "contact.form.title".cleanText())

    fun isBottomNavigationVisible(): Boolean = false

    fun isFullScreen(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ContactFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSpinner()
        setupLabels()
        setupSendButton()
        // Both observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // registered again if the view is recreated.
        observeSendResult()
        observeUserFillForm()
    }

    private fun observeSendResult() {
        viewModel.state.observe(viewLifecycleOwner) {
            // A null state is skipped, so no dialog opens until the view model posts a real
            // result.
            it ?: return@observe
            handleSendResult(it)
        }
    }

    private fun observeUserFillForm() {
        viewModel.clientLiveData.observe(viewLifecycleOwner) {
            // A null client leaves every field empty and editable.
            it ?: return@observe
            fillUserFields(it)
        }
    }


    private fun fillUserFields(client: ClientEntity) = with(binding) {
        firstNameField.setText(client.firstname)
        lastNameField.setText(client.lastname)
        usernameField.setText(client.username)
        emailField.setText(client.email)

        // TYPE_NULL keeps the soft keyboard from editing the prefilled values. The message field
        // is not changed, so the user can still type in it.
        firstNameField.inputType = InputType.TYPE_NULL
        lastNameField.inputType = InputType.TYPE_NULL
        usernameField.inputType = InputType.TYPE_NULL
        emailField.inputType = InputType.TYPE_NULL

    }

    private fun handleSendResult(result: ContactState) {
        // Any result that is not ContactState.ErrorMessage counts as success. Both dialogs run the
        // same navigation call when dismissed.
        if (result !is ContactState.ErrorMessage) {
            // The success text comes from a translation key, while an error shows the message
            // carried by the state.
            ErrorDialog.show("contact.sucesss".cleanText()) {
                findNavController().popBackStack()
            }
        } else {
            ErrorDialog.show(result.message) {
                findNavController().popBackStack()
            }
        }
    }

    private fun setupSendButton() = with(binding) {
        sendButton.setOnClickListener {
            // validateFields returns true when a field is empty; the form is sent (and the event
            // tracked) only when all five fields are filled.
            if (validateFields()) return@setOnClickListener
            AnalyticsTracker.trackEvent("contactform_send")
            // Field texts are sent exactly as typed, and the subject is the text of the selected
            // spinner entry.
            viewModel.sendContactForm(
                name = firstNameField.text.toString(),
                surname = lastNameField.text.toString(),
                login = usernameField.text.toString(),
                email = emailField.text.toString(),
                subject = spinner.selectedItem.toString(),
                message = messageField.text.toString()
            )
        }
    }

    /**
     * These are hints, not text, so they disappear once a field has a value, including values
     * filled from the client.
     */
    private fun setupLabels() = with(binding) {
        val translationRepository = TranslationRepository
        sendButton.text = translationRepository.translate("contact.form.send")
        companyInfoLabel.text = translationRepository.translate("contact.form.companyInfo")
        firstNameField.hint = translationRepository.translate("contact.form.name")
        lastNameField.hint = translationRepository.translate("contact.form.surname")
        usernameField.hint = translationRepository.translate("username")
        emailField.hint = translationRepository.translate("contact.form.email")
        messageField.hint = translationRepository.translate("contact.form.message")
    }

    private fun setupSpinner(){
        val spinner = binding.spinner
        val adapter = ArrayAdapter(
            requireContext(),
            Layouts.spinnerItem,
            loadSpinnerItems()
        )

        adapter.setDropDownViewResource(Layouts.spinnerDropdownItem)
        spinner.adapter = adapter
    }

    private fun loadSpinnerItems(): List<String> {
        // The translation is a single comma-separated string. For example, "Bonus, Payments
        // ,Other" becomes three entries: Bonus, Payments and Other. An empty translation gives one
        // empty entry.
        val items = TranslationRepository
            .translate("contact.spinner.items")
            .split(",").toMutableList()

        // Trim each item to remove any leading or trailing whitespace
        for (index in items.indices) {
            items[index] = items[index].trim()
        }
        return items
    }

    // Returns true when a required field is empty; the first empty one gets an error.
    private fun validateFields(): Boolean {
        val firstName: EditText = binding.firstNameField
        val lastName: EditText = binding.lastNameField
        val username: EditText = binding.usernameField
        val email: EditText = binding.emailField
        val message: EditText = binding.messageField
        // Fast path: if all five fields have text, no error is set and the form may be sent.
        if (firstName.text.isNotEmpty()
            && lastName.text.isNotEmpty()
            && username.text.isNotEmpty()
            && email.text.isNotEmpty()
            && message.text.isNotEmpty()
        ) {
            return false
        }

        val errorMessage = TranslationRepository.translate("contact.error.empty")
        // Fields are checked in on-screen order, so with both last name and email empty only the
        // last name is marked on this click. This method never clears an error it set earlier.
        if (firstName.text.isEmpty()) {
            firstName.error = errorMessage
        } else if (lastName.text.isEmpty()) {
            lastName.error = errorMessage
        } else if (username.text.isEmpty()) {
            username.error = errorMessage
        } else if (email.text.isEmpty()) {
            email.error = errorMessage
        } else if (message.text.isEmpty()) {
            message.error = errorMessage
        }
        return true
    }
}
