/*
 * Shows one toggle row per GameMessageType, seeded from the filters saved in LogPreferences. Each
 * tap writes the set of enabled names back and then notifies the optional listener. Row 0 acts as
 * a master toggle: tapping it sets every row to its inverted state. Tapping any other row flips
 * only that row and then recomputes row 0 from the rest.
 */
package app.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fortuna.vegas.android.R
import fortuna.vegas.android.data.local.sharedpreferences.LogPreferences
import fortuna.vegas.android.data.model.LogFilterItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.game.GameMessageType
import ui.binding.ItemSettingBinding

class SettingsAdapter : RecyclerView.Adapter<SettingsAdapter.SettingViewHolder>(), KoinComponent {
    private val preferences by inject<LogPreferences>()
    private var changeListener: SettingsChangeListener? = null
    /**
     * Built once at construction in enum order; a row starts checked when its settingName is among
     * the saved filters.
     */
    private val items = GameMessageType.entries.map { item ->
        LogFilterItem(
            item.settingName,
            item.settingName in preferences.getFilters()
        )
    }

    fun setChangeListener(listener: SettingsChangeListener?) {
        changeListener = listener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder =
        ItemSettingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let(SettingsAdapter::SettingViewHolder)

    override fun onBindViewHolder(holder: SettingViewHolder, position: Int) = items[position]
        .run { bindItem(holder.binding, this, position) }

    private fun bindItem(binding: ItemSettingBinding, item: LogFilterItem, position: Int) {
        binding.title.text = item.name
        binding.toggle.isChecked = item.value
        // Icons are chosen by matching the row name against each type's settingName, and an
        // unmatched name gets ic_other.
        binding.icon.setImageResource(
            when (item.name) {
                GameMessageType.API_REQUEST.settingName -> R.drawable.ic_api_request
                GameMessageType.API_RESPONSE.settingName -> R.drawable.ic_api_response
                GameMessageType.LOAD_GAME.settingName -> R.drawable.ic_load_game
                GameMessageType.CLOSE_GAME.settingName -> R.drawable.ic_close_game
                GameMessageType.LOAD_WEBVIEW.settingName -> R.drawable.ic_load_webview
                GameMessageType.CLOSE_WEBVIEW.settingName -> R.drawable.ic_close_webview
                GameMessageType.REDIRECT.settingName -> R.drawable.ic_redirect
                GameMessageType.OPEN_BROWSER.settingName -> R.drawable.ic_open_browser
                GameMessageType.JAVA.settingName -> R.drawable.ic_java
                else -> R.drawable.ic_other
            }
        )

        // The handler uses the position captured at bind time and reads item.value only when
        // tapped, so it inverts the row's current state.
        binding.root.setOnClickListener {
            val enable = !item.value

            // For example, if row 0 is off, a tap sets enable to true and turns on every row still
            // off, row 0 included, notifying only rows that actually changed.
            if (position == 0) {
                items.forEachIndexed { index, item ->
                    if (item.value != enable) {
                        item.value = enable
                        notifyItemChanged(index)
                    }
                }
            } else {
                // After the single row is stored, row 0 becomes on only if every other row is on,
                // so turning any row off also clears the master.
                items[position].value = enable
                notifyItemChanged(position)

                items[0].value = items.allEnabled()
                notifyItemChanged(0)
            }

            // Every enabled name, including row 0's when it is on, is saved on each tap before the
            // listener, if any, is told.
            val enabledSettings = items.filter(LogFilterItem::value).map(LogFilterItem::name).toSet()
            preferences.saveEnabledSettings(enabledSettings)
            changeListener?.onSettingsChanged()
        }
    }

    override fun getItemCount(): Int = items.size

    // The first entry is the toggle for all others, so its own state is not checked.
    private fun List<LogFilterItem>.allEnabled() = withIndex().all { (index, item) -> index == 0 || item.value }

    class SettingViewHolder(val binding: ItemSettingBinding) : RecyclerView.ViewHolder(binding.root)
}
