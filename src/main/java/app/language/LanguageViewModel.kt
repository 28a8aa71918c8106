/*
 * Exposes the chosen language as LiveData for screens to observe.
 */
package app.language

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.widget.config.CasinoTracker
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence

/**
 * The app's language: the one chosen (screens retranslate when it changes).
 */
class LanguageViewModel(
    casinoTracker: CasinoTracker,
    private val persistence: DataPersistence,
) : ViewModel() {

    /**
     * Read from persistence once at construction; getSelectedLanguage hands out this LiveData
     * read-only.
     */
    private val selectedLanguage = MutableLiveData(persistence.language)

    fun getSelectedLanguage(): LiveData<String> = selectedLanguage
}
