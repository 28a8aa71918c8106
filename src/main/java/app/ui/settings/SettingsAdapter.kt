/*
 * RecyclerView adapter that shows settings rows, each with an icon, a translated title and a
 * switch bound to a stored preference. setItems replaces the whole list. onBindViewHolder sets
 * each switch from persistence and attaches a listener that reports only real changes to the
 * SettingsListener; SettingsView, the listener shown, passes them to SettingsViewModel. The
 * context captured when a view holder is created is later used to check biometric support while
 * binding.
 */
package app.ui.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.recyclerview.widget.RecyclerView
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import fortuna.vegas.android.presentation.main.MainNavigator
import kk.loadImage
import app.translations.cleanText
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ui.binding.SwitchRowBinding

class SettingsAdapter(
    private val listener: SettingsListener
) : RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder>(), KoinComponent {
    class SettingsViewHolder(val binding: SwitchRowBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Set on each onCreateViewHolder; while it is still null, biometric support reads as false.
     */
    private var context: Context? = null
    private val items = mutableListOf<SettingsOption>()

    /**
     * Resolved lazily from Koin on first use.
     */
    private val persistence: DataPersistence by inject()
    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsViewHolder {
        val binding = SwitchRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        context = parent.context
        return SettingsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SettingsViewHolder, position: Int) {
        val option = items[position]
        with(holder) {
            // Types other than BIOMETRIC and NOTIFICATION leave the switch untouched.
            binding.icon.loadImage(null, option.imageRes, false)
            binding.title.text = option.titleKey.cleanText()
            when (option.type) {
                SettingsOptionType.BIOMETRIC -> with(binding.switchButton) {
                    // Hidden only when the device reports nothing enrolled; any other result,
                    // other errors included, shows the switch.
                    visibility = if (isBiometricSupported()) View.VISIBLE else View.GONE
                    isChecked = persistence.isFingerprintEnabled()
                    setOnCheckedChangeListener { _, isChecked ->
                        // The switch also reports a state set here, at the end of its animation and
                        // to the listener set by then; only a change of the stored setting counts.
                        if (isChecked == persistence.isFingerprintEnabled()) return@setOnCheckedChangeListener
                        // Reported before any login redirect, so the setting is already stored
                        // when the login flow opens.
                        listener.onBiometricChanged(isChecked)

                        // Turning the switch off opens nothing here; the view model decides
                        // whether stored data is cleared.
                        if (isChecked) {
                            // Enabling biometrics while logged out opens the login flow.
                            if (!persistence.isLoggedIn()) {
                                MainNavigator.navigateToLogin()
                            }
                        }
                    }
                }

                SettingsOptionType.NOTIFICATION -> with(binding.switchButton) {
                    visibility = View.VISIBLE
                    // Read as a property, unlike the biometric getter; the same stored value
                    // guards the listener below.
                    isChecked = persistence.isNotificationEnabled
                    setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked == persistence.isNotificationEnabled) return@setOnCheckedChangeListener
                        listener.onNotificationChanged(isChecked)
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Strong biometrics and device credential are both accepted; only
     * BIOMETRIC_ERROR_NONE_ENROLLED or a missing context yields false.
     */
    private fun isBiometricSupported(): Boolean {
        return context?.let {
            BiometricManager.from(it).canAuthenticate(BIOMETRIC_STRONG or DEVICE_CREDENTIAL) != BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
        } ?: false
    }

    fun setItems(settings: List<SettingsOption>) {
        items.clear()
        items.addAll(settings)
        // Rebinds every row, which also reattaches each switch listener.
        notifyDataSetChanged()
    }
}
