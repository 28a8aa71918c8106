/*
 * Custom layout that lists settings rows and turns switch changes into view model calls plus
 * analytics events. It gets its SettingsViewModel from Koin with the context as a parameter and
 * acts as the adapter's SettingsListener. It borrows the lifecycle of its context, which must be a
 * LifecycleOwner or the cast throws.
 */
package app.ui.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.res2.AdapterDefaults
import app.ui.view.BaseConstraintLayout
import fortuna.vegas.android.presentation.main.MainNavigator
import kk.setupLayout
import kk.areNotificationsEnabled
import kk.getScreenWidth
import org.koin.core.component.KoinComponent
import analytics.AnalyticsTracker
import kk.KoinParametersHolder
import ui.binding.SettingsViewBinding

class SettingsView constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseConstraintLayout(context, attrs, defStyle), KoinComponent, LifecycleOwner, SettingsListener {

    /**
     * Built through MainNavigator's Koin instance, passing this view's context as the parameter.
     */
    private val viewModel: SettingsViewModel = MainNavigator.getKoin().get<SettingsViewModel>(
        parameters = KoinParametersHolder(SettingsViewModel::class, context)
    )

    private val adapter = SettingsAdapter(this)
    private val binding = SettingsViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.apply {
            // Forces the root width to the full screen width.
            root.layoutParams.width = getScreenWidth()
            recycler.adapter = adapter
            // Posted, so the divider and layout setup run on a later main-thread pass rather than
            // during construction.
            recycler.post {
                recycler.setupLayout(context, AdapterDefaults.listDivider)
            }
        }
    }

    override val lifecycle: Lifecycle
        get() = (context as LifecycleOwner).lifecycle

    override fun onNotificationChanged(isEnabled: Boolean) {
        viewModel.setNotificationsEnabled(isEnabled)
        // Logged right after the view model call, which only launches its work and does not wait
        // for it.
        AnalyticsTracker.logEvent("settings", "notifications")
    }

    override fun onBiometricChanged(isEnabled: Boolean) {
        viewModel.setBiometricEnabled(isEnabled)
        AnalyticsTracker.logEvent("settings", "biometric")
    }

    fun setTitleAndItems(title: String, items: List<SettingsOption>) {
        binding.header.title.text = title
        // When system notifications are off, the BIOMETRIC option is dropped from the list;
        // otherwise every item is shown.
        if (context?.areNotificationsEnabled() == true) {
            adapter.setItems(items)
        } else {
            adapter.setItems(items.filter { it != SettingsOption.BIOMETRIC })
        }
    }
}
