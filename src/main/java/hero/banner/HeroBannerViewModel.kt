/*
 * Keeps one carousel's slides, current page and paging permission across configuration changes.
 * loadSlides fills the slides once on a background dispatcher and hands them back on the main
 * thread. WidgetContainerView.updateScrollState switches paging on and off through setActive.
 */
package hero.banner

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.data.model.CarouselItem
import fortuna.vegas.android.data.model.ContentPosition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ticker.CarouselLookup

/**
 * The hero carousel of one widget: its slides (`vegasapp/carousel`), the current slide and
 * whether paging runs.
 */
class HeroBannerViewModel(
    val identifier: String,
    private val persistence: DataPersistence
) : ViewModel() {

    private var slides: List<CarouselItem> = emptyList()
    private var currentPosition = 0
    private var active = false
    private val detachedState = MutableLiveData(true)

    fun getSlides(): List<CarouselItem> = slides

    fun getCurrentPosition(): Int = currentPosition

    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    fun setActive(active: Boolean) {
        this.active = active
    }

    /**
     * Paging needs both the active flag and at least two slides, so a single slide never pages.
     */
    fun canShowPage(): Boolean = active && slides.size > 1

    /** True while the header shows the carousel whole, which lets it page on its own. */
    fun getDetachedState(): MutableLiveData<Boolean> = detachedState

    /**
     * Null when there are no slides or the position is past the end, e.g. position 3 of three
     * slides.
     */
    fun getContentPosition(): ContentPosition? = slides.getOrNull(currentPosition)?.contentPosition

    /**
     * Looks the slides up once per view model, then calls [block] on the main thread with the
     * slides and the content position of the current one.
     */
    fun loadSlides(slideId: List<String>, block: (List<CarouselItem>, ContentPosition?) -> Unit) {
        viewModelScope.launch(Dispatchers.Default) {
            // Later calls reuse the slides and ignore slideId; an empty lookup result is retried
            // on the next call.
            if (slides.isEmpty()) {
                slides = CarouselLookup.getCarouselItems(slideId)
                // Reset only on the first load, so a returning view keeps its page.
                currentPosition = 0
            }
            withContext(Dispatchers.Main) { block(slides, getContentPosition()) }
        }
    }
}
