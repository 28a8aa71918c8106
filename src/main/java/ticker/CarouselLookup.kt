/*
 * Holds in memory the banner slides fetched at startup and serves them by id; StartupCheck reports
 * whether the list is still empty.
 */
package ticker

import api.NetworkRepository
import app.startup.StartupCheck
import fortuna.vegas.android.data.model.CarouselItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The banner slides (`vegasapp/carousel`), loaded at the splash.
 */
object CarouselLookup : KoinComponent, StartupCheck {

    private val networkRepository: NetworkRepository by inject()

    /**
     * Empty until the first successful load.
     */
    var carouselItems: List<CarouselItem> = emptyList()
        private set

    /**
     * Only a successful fetch replaces the list; errors leave the earlier one in place.
     */
    suspend fun loadCarousel(onError: (String?) -> Unit) =
        networkRepository.getCarousel().loadInto(onError) { carouselItems = it }

    override fun isEmpty(): Boolean = carouselItems.isEmpty()

    /**
     * The slides with these ids, in the order of the ids.
     */
    fun getCarouselItems(ids: List<String>?): List<CarouselItem> =
        ids.orEmpty().mapNotNull { id -> carouselItems.find { it.id == id } }
}
