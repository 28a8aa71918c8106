/*
 * Sends a contact form through the client service on an IO coroutine and publishes the outcome to
 * observers as a ContactState: Sent on success, or an ErrorMessage with the server text or a
 * translated network error.
 */
package fortuna.vegas.android.presentation.contact

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ClientService
import kk.handleApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import session.SessionManager
import app.translations.TranslationRepository

class ContactViewModel(
    val clientService: ClientService,
    private val sessionManager: SessionManager,
) : ViewModel() {

    /**
     * Results arrive on the IO dispatcher, so updates use postValue instead of setValue.
     */
    val state = MutableLiveData<ContactState>()
    val clientLiveData = sessionManager.getLoginState()

    fun sendContactForm(
        name: String,
        surname: String,
        login: String,
        email: String,
        subject: String,
        message: String,
    ) = viewModelScope.launch(Dispatchers.IO) {
        val result = clientService.sendContact(name, surname, login, email, subject, message)
        // A null server error message becomes an empty string, so an ErrorMessage state may carry
        // blank text.
        result.handleApiResult(
            onSuccess = { _ ->
                state.postValue(ContactState.Sent)
            },
            onError = { _, errorMessage ->
                state.postValue(ContactState.ErrorMessage(errorMessage ?: ""))
            },
            onNoConnection = {
                val errorMessage = TranslationRepository.translate("login.network.error")
                state.postValue(ContactState.ErrorMessage(errorMessage))
            }
        )
    }
}
