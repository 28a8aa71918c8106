package app.language

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.widget.config.CasinoTracker
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.data.model.Language

/**
 * The app's language: the one chosen (screens retranslate when it changes) and the ones offered.
 */
class LanguageViewModel(
    private val casinoTracker: CasinoTracker,
    private val persistence: DataPersistence,
) : ViewModel() {

    private val selectedLanguage = MutableLiveData(persistence.language)

    fun getSelectedLanguage(): LiveData<String> = selectedLanguage

    fun getLanguages(): List<Language> = casinoTracker.getLocales()

    fun selectLanguage(language: String) {
        persistence.language = language
        selectedLanguage.value = language
    }
}
