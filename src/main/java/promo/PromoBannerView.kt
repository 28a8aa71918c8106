/*
 * Shows one promotional banner whose content and click targets come from a Koin-injected
 * PromoViewModel. bindPromos hands the ids to the view model, and onAttachContent repeats the
 * lookup with the stored ids. Both routes end in setCarouselData, which hides the whole view when
 * no item is found and otherwise fills the image, texts and optional header. Clicks read the view
 * model's current promo to open its button or text URL through MainNavigator.
 */
package promo

import analytics.AnalyticsTracker
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.ui.view.BaseConstraintLayout
import kk.getScreenWidth
import app.translations.cleanText as translate
import fortuna.vegas.android.data.model.CarouselItem
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import kk.loadImage
import kk.throttleClick
import image.ImageSize
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ui.binding.PromoBannerBinding

class PromoBannerView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseConstraintLayout(context, attrs, defStyleAttr), LifecycleOwner, KoinComponent {
    private val viewModel: PromoViewModel by inject()
    private val binding = PromoBannerBinding.inflate(LayoutInflater.from(context), this, true)

    private val analyticKey get() = viewModel.promo?.analyticsKey

    init {
        bindClickListeners()

        // The banner spans the full screen width and the image keeps a 2:1 ratio, so a
        // 1080-pixel-wide screen gives a 540-pixel image height.
        binding.root.layoutParams.width = getScreenWidth()
        binding.promoImage.layoutParams.height = getScreenWidth() / 2
    }

    private fun bindClickListeners() {
        // Tracking runs after openBannerButton even when that returns early for a missing promo or
        // URL, and it sends the key of whichever promo is current at click time.
        binding.actionButton.throttleClick {
            openBannerButton()
            AnalyticsTracker.trackEvent("NORMAL", analyticKey)
        }

        binding.infoButton.throttleClick {
            openBannerText()
        }
    }

    private fun setHeader(headerTitle: String?, iconId: String?) {
        // The header is made visible only when both the title and the icon id are present.
        if (headerTitle != null && iconId != null) {
            binding.headerLayout.visibility = VISIBLE
            binding.headerText.text = headerTitle
            binding.titleIcon.loadImage(iconId, null, false)
        }
    }

    private fun setCarouselData(carouselItem: CarouselItem?) {
        if (carouselItem != null) {
            binding.root.visibility = VISIBLE
            binding.promoImage.loadImage(carouselItem.pictureId, null, false, false, ImageSize.NORMAL)
            setTranslations(carouselItem)
        } else {
            binding.root.visibility = GONE
        }
    }

    private fun setTranslations(carouselItem: CarouselItem) {
        binding.actionButton.text = carouselItem.bannerButton.text.translate()
        binding.infoButton.text = carouselItem.bannerText.text.translate()
        binding.titleText.text = carouselItem.title?.translate()
        binding.descriptionText.text = carouselItem.text?.translate()
        binding.headerText.text = carouselItem.headerTitle
        setHeader(carouselItem.headerTitle, carouselItem.iconId)
    }

    override fun onAttachContent() {
        super.onAttachContent()
        viewModel.withPromo {
            setCarouselData(it)
        }
    }

    /**
     * Call this to show the promo banner with the
     * given ids.
     */
    fun bindPromos(ids: List<String>) {
        binding.promoImage.clipToOutline = true
        viewModel.load(ids) {
            setCarouselData(it)
        }
    }

    /**
     * Requires the context to be a LifecycleOwner; any other context makes this cast throw when
     * the lifecycle is read.
     */
    override val lifecycle: Lifecycle get() = (context as LifecycleOwner).lifecycle

    private fun openBannerButton() {
        val banner = viewModel.promo ?: return

        // The ?: return inside the argument skips navigation when the button has no target URL.
        MainNavigator.navigate(MainEvent.OpenUrl(banner.bannerButton?.targetUrl ?: return))
    }

    private fun openBannerText() {
        val banner = viewModel.promo ?: return

        MainNavigator.navigate(MainEvent.OpenUrl(banner.bannerText?.targetUrl ?: return))
    }
}
