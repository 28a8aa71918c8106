/*
 * Looks up carousel items for a stored list of ids off the main thread and passes the first one,
 * or null, back to the caller on the main thread.
 */
package promo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fortuna.vegas.android.data.model.CarouselItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ticker.CarouselLookup

class PromoViewModel : ViewModel() {
    private var promoIds: List<String> = emptyList()

    /**
     * Set by each lookup and read directly by the banner's click handlers and analytics key.
     */
    var promo: CarouselItem? = null

    fun load(ids: List<String>, block: (promo: CarouselItem?) -> Unit) {
        this.promoIds = ids
        withPromo(block)
    }

    fun withPromo(block: (promo: CarouselItem?) -> Unit) {
        viewModelScope.launch(Dispatchers.Default) {
            promo = CarouselLookup.getCarouselItems(promoIds).firstOrNull()

            withContext(Dispatchers.Main) {
                block(promo)
            }
        }
    }
}
