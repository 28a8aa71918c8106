/*
 * Runs the splash screen's startup sequence and reports the result through the state LiveData as a
 * SplashState. startVersionCheck is the entry point. It compares the bundled version with either a
 * locally stored prod version or the server's version info. It then either posts an update prompt
 * or continues to registerDevice. registerDevice stores device identifiers, loads configuration,
 * games and lookup data in parallel, and then runs a chain of country lookups or goes straight to
 * the maintenance check. Each path ends by posting ContinueState, BlockedState, ShowMaintenance,
 * Failure or NewVersionInfo.
 */
package fortuna.vegas.android.presentation.splash

import android.content.ContentResolver
import android.provider.Settings
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.CountrySource
import api.NetworkRepository
import app.config.ConfigurationRepository
import app.translations.TranslationRepository
import app.widget.config.CasinoTracker
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.presentation.splash.SplashViewModel.SplashState.BlockedState
import fortuna.vegas.android.presentation.splash.SplashViewModel.SplashState.ContinueState
import fortuna.vegas.android.presentation.splash.SplashViewModel.SplashState.Failure
import fortuna.vegas.android.presentation.splash.SplashViewModel.SplashState.NewVersionInfo
import fortuna.vegas.android.presentation.splash.SplashViewModel.SplashState.ShowMaintenance
import kk.handleApiResult
import kk.postOrSetValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.UUID
import java.util.concurrent.CancellationException
import splash.SplashConfig
import repository.GamesRepository
import ticker.CategoryLookup
import ticker.CollectionLookup
import ticker.CarouselLookup
import ticker.ProviderLookup
import ticker.QuickNavigationLookup
import ticker.PlayerTagLookup

class SplashViewModel(
    private val gamesRepository: GamesRepository,
    private val configurationRepository: ConfigurationRepository,
    private val restService: NetworkRepository,
    private val geoLocationService: CountrySource,
    private val marketConfig: CasinoTracker,
    private val splashConfig: SplashConfig,
    private val dataPersistence: DataPersistence,
    private val contentResolver: ContentResolver,
) : ViewModel() {

    /**
     * Read from the configuration repository on every access; nothing is cached here.
     */
    val currentMarket get() = configurationRepository.getCasinoName()
    /**
     * Results are produced on IO coroutines and delivered through postOrSetValue.
     */
    val state = MutableLiveData<SplashState>()
    /**
     * Every remote version string is compared against this bundled value.
     */
    private val localVersion get() = "2.2.3"

    /**
     * True only when the local version is strictly older, so equal versions never trigger an
     * update prompt.
     */
    private fun isBelowRequiredVersion(remoteVersion: String): Boolean {
        return compareVersions(localVersion, remoteVersion) < 0
    }

    /**
     * Performs the same comparison; it is applied to actualVersion, while the method above is
     * applied to lastMandatoryVersion and the stored prod version.
     */
    private fun isBelowMinimumVersion(remoteVersion: String): Boolean {
        return compareVersions(localVersion, remoteVersion) < 0
    }

    /**
     * Compares dotted version strings part by part; missing or non-numeric parts count as 0.
     * Returns -1 if v1 < v2, 0 if they are equal, 1 if v1 > v2.
     */
    private fun compareVersions(v1: String, v2: String): Int {
        // Dropping trailing empty pieces makes "2.2." split to ["2","2"], so it compares like
        // "2.2".
        val parts1 = v1.split(".").dropLastWhile { it.isEmpty() }
        val parts2 = v2.split(".").dropLastWhile { it.isEmpty() }

        for (i in 0 until maxOf(parts1.size, parts2.size)) {
            val p1 = if (i < parts1.size) parts1[i].toIntOrNull() ?: 0 else 0
            val p2 = if (i < parts2.size) parts2[i].toIntOrNull() ?: 0 else 0
            if (p1 != p2) return if (p1 < p2) -1 else 1
        }
        return 0
    }

    /**
     * A null code set is replaced with an empty one before the case-sensitive match.
     */
    private fun isCountryInList(country: String): Boolean {
        val allowedCountries = configurationRepository.getAllowedCountryCodes().orEmpty()
        return allowedCountries.contains(country, ignoreCase = false)
    }

    /**
     * Second lookup in the chain. It uses the URL at index 1, and on failure it falls through to
     * the index 2 lookup.
     */
    private fun startIpInfoLookup() = viewModelScope.launch(Dispatchers.IO) {
        geoLocationService.fetchCountry(dataPersistence.geoLookupUrls[1]).handleApiResult(
            onSuccess = {
                when {
                    isCountryInList(it.country) -> updateMaintenanceState()
                    else -> state.postOrSetValue(BlockedState)
                }
            },
            onFailure = { startIpApiComLookup() }
        )
    }

    /**
     * First lookup in the chain, started from registerDevice. A listed country continues to the
     * maintenance check and any other country is blocked.
     */
    private fun startIpApiLookup() = viewModelScope.launch(Dispatchers.IO) {
        geoLocationService.fetchCountry(dataPersistence.geoLookupUrls[0]).handleApiResult(
            onSuccess = {
                when {
                    isCountryInList(it.country) -> updateMaintenanceState()
                    else -> state.postOrSetValue(BlockedState)
                }
            },
            onFailure = {
                startIpInfoLookup()
            }
        )
    }

    /**
     * Last lookup in the chain. It matches on countryCode converted to a string, and a failure
     * here goes to the maintenance check instead of blocking.
     */
    private fun startIpApiComLookup() = viewModelScope.launch(Dispatchers.IO) {
        geoLocationService.fetchCountry(dataPersistence.geoLookupUrls[2]).handleApiResult(
            onSuccess = {
                when {
                    isCountryInList(it.countryCode.toString()) -> updateMaintenanceState()
                    else -> state.postOrSetValue(BlockedState)
                }
            },
            onFailure = {
                updateMaintenanceState()
            }
        )
    }

    /**
     * Final step of the startup flow when the user is not blocked or sent to an update prompt.
     */
    private fun updateMaintenanceState() {
        if (configurationRepository.isMaintenanceShown()) {
            state.postOrSetValue(ShowMaintenance(true))
        } else {
            state.postOrSetValue(ContinueState)
        }
    }

    fun startVersionCheck() = viewModelScope.launch(Dispatchers.IO) {
        // A locally stored hidden prod update is used instead of the server check
        val hasHiddenProdUpdate = dataPersistence.hasHiddenProdUpdate()
        
        // When a hidden prod update is stored, the server version check is skipped entirely by the
        // return@launch below.
        if (hasHiddenProdUpdate) {
            val prodVersion = dataPersistence.getProdVersion()
            val prodUrl = dataPersistence.getProdUrl()
            val prodDescription = "Hidden prod update to $prodVersion"
            
            when {
                // Offered as skippable. If the stored version is not newer than the local one,
                // startup continues normally.
                isBelowRequiredVersion(prodVersion) -> state.postOrSetValue(NewVersionInfo(
                    message = prodDescription,
                    isMandatory = false, // allow skip
                    url = prodUrl
                ))
                else -> registerDevice()
            }
            return@launch
        }
        
        // Normal flow - version info from the API
        restService.loadVersionInfo().handleApiResult(
            onSuccess = {
                when {
                    // Checks run in order, so the first match wins. With local 2.2.3, a
                    // lastMandatoryVersion of "2.3" compares 2=2, then 2<3, so the update is
                    // mandatory.
                    isBelowRequiredVersion(it.lastMandatoryVersion) -> state.postOrSetValue(NewVersionInfo(
                        message = it.description,
                        isMandatory = true,
                        url = it.url
                    ))
                    // A newer actualVersion is forced when the server marks it as not optional.
                    !it.optional && isBelowMinimumVersion(it.actualVersion) -> state.postOrSetValue(NewVersionInfo(
                        message = it.description,
                        isMandatory = true,
                        url = it.url
                    ))
                    // Otherwise a newer actualVersion is offered as skippable.
                    isBelowMinimumVersion(it.actualVersion) -> state.postOrSetValue(NewVersionInfo(
                        message = it.description,
                        isMandatory = false,
                        url = it.url
                    ))
                    else -> registerDevice()
                }
            },
            onFailure = {
                registerDevice()
            }
        )
    }

    fun registerDevice() {
        // A null ANDROID_ID becomes an empty string, and that same value is stored as both the
        // Android id and the device id.
        val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        dataPersistence.saveAndroidId(deviceId)
        dataPersistence.setDeviceRegistered(true)
        dataPersistence.setDeviceId(deviceId)
        // A fresh random install id is written on every call.
        dataPersistence.setInstallId(UUID.randomUUID().toString())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Every async is started before the first await, so all loads run concurrently.
                val appConfig =
                    async {
                        // The error callback cancels this async with a CancellationException
                        // carrying the error text, so its await rethrows it into the catch below.
                        configurationRepository.loadAppConfig {
                            this.cancel(
                                CancellationException(it)
                            )
                        }
                    }
                val games = async {
                    gamesRepository.fetchGames {
                        this.cancel(
                            CancellationException(it)
                        )
                    }
                }
                val categories =
                    async { CategoryLookup.loadCategories { this.cancel(CancellationException(it)) } }
                val collections =
                    async { CollectionLookup.loadCollections { this.cancel(CancellationException(it)) } }
                val providers =
                    async { ProviderLookup.syncProviders { this.cancel(CancellationException(it)) } }
                val carouselItems =
                    async { CarouselLookup.loadCarousel { this.cancel(CancellationException(it)) } }
                // These four loads take no error callback, so only a thrown exception from them
                // reaches the handlers.
                val quickNavigationItems = async { QuickNavigationLookup.loadQuickNavigation() }
                val chatConfig = async { splashConfig.loadChatConfig() }
                val translations = async { TranslationRepository.syncTranslations() }
                val playerTags = async { PlayerTagLookup.load() }
                // The await order only decides which cancelled load surfaces first; all of them
                // have already been started.
                appConfig.await()
                games.await()
                categories.await()
                collections.await()
                providers.await()
                quickNavigationItems.await()
                carouselItems.await()
                chatConfig.await()
                translations.await()
                playerTags.await()
                // Runs only after every load above has completed.
                ProviderLookup.loadGameIds()
                when {
                    configurationRepository.isGeoLocationEnabled() -> {
                        startIpApiLookup()
                    }
                    // A null Google Play rules object counts as disabled.
                    marketConfig.isGeoLookupEnabled() && configurationRepository.getGooglePlayRules()?.geoLocationEnabled == true -> startIpApiLookup()
                    else -> updateMaintenanceState()
                }
            } catch (cancellationException: CancellationException) {
                // After a load is cancelled, a positive geolocation answer still runs the country
                // lookups. Otherwise the error text becomes a Failure.
                configurationRepository.fetchGeoLocation {
                    when {
                        it -> {
                            startIpApiLookup()
                        }
                        else -> state.postOrSetValue(when {
                            // Without a message, the result falls back to ShowMaintenance(false).
                            cancellationException.message != null -> Failure(cancellationException.message!!)
                            else -> ShowMaintenance(false)
                        })
                    }
                    // Cancels the enclosing coroutine once the callback has chosen an outcome.
                    cancel()
                }
            } catch (e: Exception) {
                // Any other exception during loading is shown as unplanned maintenance.
                state.postOrSetValue(ShowMaintenance(false))
                cancel()
            }
        }
    }

    /**
     * Every outcome the splash flow can post; ShowMaintenance.planned is true only when the
     * configuration reports maintenance.
     */
    sealed class SplashState {
        data class Failure(val message: String?) : SplashState()
        object BlockedState : SplashState()
        data class NewVersionInfo(val message: String, val isMandatory: Boolean, val url: String) : SplashState()
        data class ShowMaintenance(val planned: Boolean) : SplashState()
        object ContinueState : SplashState()
    }
}
