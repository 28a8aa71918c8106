/*
 * Publishes a GDPR document URL for the terms screen. Both load methods post to the same LiveData,
 * so observers receive whichever URL was requested last.
 */
package app.terms

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.ConfigurationRepository

class TermsViewModel(
    private val configurationRepository: ConfigurationRepository
) : ViewModel() {
    val urlLiveData = MutableLiveData<String>()

    /**
     * Nothing is posted when the GDPR config or its URL is null. postValue works from any thread.
     */
    fun loadAgreementUrl() {
        configurationRepository.getGdpr()?.agreementUrl?.let { url ->
            urlLiveData.postValue(url)
        }
    }

    fun loadConditionsUrl() {
        configurationRepository.getGdpr()?.conditionsUrl?.let { url ->
            urlLiveData.postValue(url)
        }
    }
}
