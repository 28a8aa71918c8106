/*
 * Shows a fixed-height panel of provider chips with a title and a "see all" group that opens the
 * all-providers screen. Provider data comes from ProvidersViewModel. Its adapterInfo fills the
 * recycler at construction if providers are already loaded, and again after each showProviders
 * call. Chip taps come back through onProviderClicked, which opens that provider and logs an
 * analytics event.
 */
package app.providers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.api.ProviderResponseItem
import app.ui.view.BaseConstraintLayout
import kk.dpToPxSystem
import kk.getScreenWidth
import kk.getViewModel
import app.translations.cleanText as translate
import fortuna.vegas.android.presentation.main.MainEvent
import fortuna.vegas.android.presentation.main.MainNavigator
import kk.setAllOnClickListener
import org.koin.core.component.KoinComponent
import res.ResourceIds
import analytics.AnalyticsTracker
import ui.binding.ProvidersPanelBinding
import ui.providers2.ProviderChipListener

class ProvidersView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseConstraintLayout(
    context,
    attrs,
    defStyleAttr
), KoinComponent, LifecycleOwner, ProviderChipListener {
    /**
     * Declared before binding and the init block, because Kotlin runs property initializers in
     * order and init reads vm.adapterInfo.
     */
    private val vm = context.getViewModel<ProvidersViewModel>(clazz = ProvidersViewModel::class)

    private val binding = ProvidersPanelBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.root.layoutParams.width = getScreenWidth()
        // The height is the sum of separately converted parts: 40 + 2 × 72 + 24 = 208 dp.
        binding.root.layoutParams
            .height = dpToPxSystem(40) + dpToPxSystem(72) * 2 + dpToPxSystem(24)
        binding.providersRecycler.layoutParams.width = getScreenWidth()
        // When the view model already holds providers, the recycler is set up here, before
        // showProviders hands them over again.
        val firstSettings = vm.adapterInfo
        if (!firstSettings.providers.isNullOrEmpty()) {
            binding.providersRecycler.setData(firstSettings, this)
        }

        setTranslations()
        setClickListeners()
    }

    private fun setClickListeners() {
        binding.group.setAllOnClickListener {
            MainNavigator.navigate(MainEvent.NavigateToScreen(ResourceIds.allProviders, null))
        }
    }

    private fun setTranslations() {
        binding.subtitle.text = translate("see.all")
    }

    fun showProviders(title: String, spanCount: Int) {
        binding.title.text = title
        // Each call updates the span count and sets up the recycler once the providers are
        // loaded.
        vm.loadProviders(spanCount) {
            // Passing the view as listener routes chip taps to onProviderClicked. The view model
            // invokes this callback on Dispatchers.Main, so touching the recycler here is allowed.
            binding.providersRecycler.setData(it, this@ProvidersView)
        }
    }

    /**
     * The context must implement LifecycleOwner, or reading lifecycle throws ClassCastException.
     */
    override val lifecycle: Lifecycle get() = (context as LifecycleOwner).lifecycle

    override fun onProviderClicked(
        provider: ProviderResponseItem
    ) {
        MainNavigator.navigate(MainEvent.OpenProvider(provider.id))
        AnalyticsTracker.trackEvent("provider_chip_click")
    }
}
