/*
 * Keeps translated strings in a Room-style database and serves them from an in-memory map keyed by
 * "translationKey.language". On first start, init copies bundled properties resources into the
 * database, then reloads the map from it; syncTranslations later fetches translations from the
 * network, stores them, saves the response timestamp and reloads the map again. Every stored key
 * has the shared prefix stripped first, so database rows and lookups use short keys. The map is
 * swapped whole by replaceTranslations, and loadedLiveData goes false at the start of init and
 * true after each reload.
 */
package app.translations

import android.content.Context
import androidx.lifecycle.MutableLiveData
import api.NetworkRepository
import app.data.translation.TranslationEntity
import app.res2.RawResources
import kk.handleApiResult
import kk.joinWithComma
import kk.postOrSetValue
import kk.toLowerCaseDefault
import app.widget.config.CasinoTracker
import fortuna.vegas.android.data.local.database.AppDatabase
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.data.model.Language
import fortuna.vegas.android.data.model.getDefault
import fortuna.vegas.android.data.model.getNonDefault
import fortuna.vegas.android.data.model.setDefaultToActive
import java.io.IOException
import java.io.InputStreamReader
import java.util.Properties
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object TranslationRepository : KoinComponent {
    /**
     * Set to false when init starts and to true after every reload of the in-memory map.
     */
    private val loadedLiveData = MutableLiveData<Boolean>()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val appDatabase: AppDatabase by inject()

    private val dataPersistence: DataPersistence by inject()

    private val apiSource: NetworkRepository by inject()

    private val marketConfig: CasinoTracker by inject()

    private val syncMutex = Mutex()
    /**
     * Replaced as a whole rather than changed in place, so readers in translate see either the old
     * map or the new one.
     */
    private var translations: Map<String, String> = emptyMap()
    private var syncTimestamp = 0L

    private suspend fun storeKeyTranslations(
        map: Map<String, String>?,
        keyPrefix: String,
        language: Language
    ) {
        // Null or empty maps write nothing; keys without the prefix are skipped, and a null value
        // is stored as an empty string under the given language.
        if (!map.isNullOrEmpty()) {
            val list = ArrayList<TranslationEntity>(map.size)
            for (key in map.keys) {
                val foundKey = stripKeyPrefix(keyPrefix, key) ?: continue

                list.add(TranslationEntity(foundKey, map[key] ?: "", language.key))
            }

            appDatabase.translationDao().insertTranslations(list)
        }
    }

    /**
     * Outer keys are translation keys and inner maps go from language key to text, so one entry
     * can yield several rows; empty texts are left out.
     */
    private suspend fun storeNestedTranslations(
        map: Map<String, Map<String, String>>?,
        keyPrefix: String
    ) {
        if (!map.isNullOrEmpty()) {
            val list = ArrayList<TranslationEntity>(map.size)
            for (key in map.keys) {
                val foundKey = stripKeyPrefix(keyPrefix, key) ?: continue
                map[key]?.forEach {
                    if (it.value.isNotEmpty()) {
                        list.add(TranslationEntity(foundKey, it.value, it.key))
                    }
                }
            }

            appDatabase.translationDao().insertTranslations(list)
        }
    }

    private fun toTranslationMap(list: List<TranslationEntity>): MutableMap<String, String> {
        val map = HashMap<String, String>(list.size)
        for (translationEntity in list) {
            // Builds the same "key.language" form that translate looks up; for key "home.title"
            // and language "en" this gives "home.title.en". If two rows produce the same key, the
            // later one wins.
            val key = translationEntity.key.plus(".").plus(translationEntity.language)

            map[key] = translationEntity.translation
        }

        return map
    }

    /**
     * Every properties entry whose key carries the prefix becomes one row in the given language,
     * and the whole list is inserted in a single call.
     */
    private suspend fun persistProperties(
        properties: Properties,
        keyPrefix: String,
        language: String
    ) {
        val list = arrayListOf<TranslationEntity>()
        for (obj in properties.keys) {
            val foundKey = stripKeyPrefix(keyPrefix, obj.toString()) ?: continue

            val translation = properties[obj].toString()

            list.add(TranslationEntity(foundKey, translation, language))
        }

        appDatabase.translationDao().insertTranslations(list)
    }

    /**
     * Copies the bundled translations into the database when it holds none yet.
     * Returns true if translations were already stored, false otherwise or on a read error.
     */
    private suspend fun loadTranslationsFromRaw(context: Context): Boolean {
        var alreadyLoaded = true

        // Both streams are opened before the check and closed in finally on the IO dispatcher,
        // even when the database already has rows.
        val openRawDefault = context.resources.openRawResource(RawResources.defaultRaw)
        val openRawOverride = context.resources.openRawResource(RawResources.overrideRaw)

        return try {
            // Bundled data is imported only into an empty table, so it never overwrites rows that
            // came from a network sync.
            if (appDatabase.translationDao().getFirstTranslation() == null) {
                val properties = Properties()
                properties.load(InputStreamReader(openRawDefault, "UTF-8"))
                val defaultLanguage = marketConfig.getLocales().getDefault()

                persistProperties(properties, keyPrefix, defaultLanguage.key)

                // The second block given to runSync reuses the same Properties object, clearing it
                // first and then loading the override resource under the non-default locale.
                marketConfig.runSync(
                    {},
                    {
                        properties.clear()
                        properties.load(InputStreamReader(openRawOverride, "UTF-8"))
                        val nonDefaultLanguage = marketConfig.getLocales().getNonDefault()

                        persistProperties(properties, keyPrefix, nonDefaultLanguage.key)
                    }
                )

                alreadyLoaded = false
            }

            alreadyLoaded
        } catch (e: IOException) {
            // On a read error the result is false, the same as a fresh import, so init resets the
            // sync timestamp to 0.
            false
        } finally {
            try {
                withContext(Dispatchers.IO) {
                    openRawDefault.close()
                    openRawOverride.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun getStoredTimestamp() = dataPersistence.timestamp

    private fun stripKeyPrefix(keyPrefix: String, key: String): String? {
        return if (key.startsWith(keyPrefix))
            // The extra character skips the separator after the prefix, so
            // "mobile.android.vegas.home.title" becomes "home.title".
            key.substring(keyPrefix.length + 1)
        else
            null
    }

    private fun replaceTranslations(list: List<TranslationEntity>?) {
        // A null list leaves an empty map, but the loaded flag is still set to true.
        translations = if (list != null) toTranslationMap(list) else HashMap<String, String>(0)
        loadedLiveData.postOrSetValue(true)
    }

    fun init(context: Context) = scope.launch {
        loadedLiveData.postOrSetValue(false)
        // On first run the active language is taken from the market locales and saved before any
        // lookup uses it.
        if (dataPersistence.language.isEmpty()) dataPersistence.language = marketConfig.getLocales().setDefaultToActive()

        val alreadyLoaded = loadTranslationsFromRaw(context)
        // The stored timestamp is kept only when the database already held translations; otherwise
        // it starts from 0.
        syncTimestamp = if (alreadyLoaded) getStoredTimestamp() else 0L

        refreshTranslations()
    }

    fun translate(key: String): String {
        // Builds the lookup key from the currently saved language, so changing
        // dataPersistence.language affects the next call with no reload.
        val foundKey = "$key.${dataPersistence.language}"

        if (foundKey in translations) {
            return translations[foundKey].toString()
        }

        return if ("store".toLowerCaseDefault().contains("store")) {
            ""
        } else {
            "Missing Translation"
        }
    }

    suspend fun syncTranslations() {
        // The first block stores a flat map for a single language, and the second asks for all
        // locale keys joined with commas and stores the nested result.
        marketConfig.runSync(
            {
                apiSource.fetchTranslations(0, keyPrefix).handleApiResult({ response ->
                    storeKeyTranslations(response?.translations, keyPrefix, it)

                    // set timestamp
                    dataPersistence.timestamp = response?.timestamp ?: 0

                    refreshTranslations()
                }) {
                    // When the request fails, the CancellationException carries the translated
                    // generic error text, which needs the map to be loaded already.
                    throw CancellationException(translate(genericError))
                }
            },
            {
                apiSource.fetchMultipleTranslations(0, keyPrefix, it.map { it.key }.joinWithComma())
                    .handleApiResult({ response ->
                        storeNestedTranslations(response?.translations, keyPrefix)

                        // set timestamp
                        dataPersistence.timestamp = response?.timestamp ?: 0

                        refreshTranslations()
                    }) {
                        throw CancellationException(translate(genericError))
                    }
            }
        )
    }

    suspend fun refreshTranslations() {
        // The mutex makes reloads run one at a time, so two refreshes cannot interleave their read
        // and replace steps.
        syncMutex.lock()
        val list = appDatabase.translationDao().getAllTranslations()

        replaceTranslations(list)
        syncMutex.unlock()
    }

    /**
     * TRANSLATIONS
     */
    private const val keyPrefix = "mobile.android.vegas"

    /**
     * Short key of the text used as the message when a sync fails.
     */
    private const val genericError = "generic.error"
}

/**
 * [TranslationRepository.translate], callable both as `cleanText("key")` and `"key".cleanText()`.
 */
val cleanText: String.() -> String = TranslationRepository::translate
