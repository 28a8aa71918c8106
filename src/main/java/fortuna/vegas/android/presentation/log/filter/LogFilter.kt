/*
 * Shows a clickable label that sums up the saved log filters and, when tapped, opens a dialog
 * listing the filter settings. The label layout is inflated into this view when it is built.
 * attach must supply the activity and the change listener before any tap, because the dialog is
 * built from that activity and passes the listener to the injected adapter each time it opens.
 * This class never calls refreshLabel itself, so callers must call it after the filters change.
 */
package fortuna.vegas.android.presentation.log.filter

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import app.game.GameMessageType
import app.settings.SettingsAdapter
import app.settings.SettingsChangeListener
import fortuna.vegas.android.data.local.sharedpreferences.LogPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ui.binding.DialogLogFilterBinding
import ui.binding.LinearTextBinding

class LogFilter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {

    private val adapter: SettingsAdapter by inject()
    private val logPersistence: LogPreferences by inject()
    private var binding: LinearTextBinding? = null

    var listener: SettingsChangeListener? = null
    var activity: Activity? = null

    private fun attachAdapter(binding: DialogLogFilterBinding) {
        binding.filterList.apply {
            // The same lazily injected adapter is reused for every dialog, and each time it gets
            // the listener current when the dialog opens. A listener replaced later only reaches
            // the next dialog.
            adapter = this@LogFilter.adapter.apply { setChangeListener(listener) }
        }
    }

    init {
        binding = LinearTextBinding.inflate(LayoutInflater.from(context), this, true).apply {
            bindClickListener(this)
        }
    }

    private fun bindClickListener(binding: LinearTextBinding) {
        binding.root.setOnClickListener {
            showDialog()
        }
    }

    private fun showDialog() {
        // If attach has not been called yet, activity is null and a tap does nothing.
        activity?.let {
            val alertBinding = DialogLogFilterBinding.inflate(LayoutInflater.from(it))
            attachAdapter(alertBinding)
            // Dialog holding the filter list, sized to its content
            AlertDialog.Builder(it).setView(alertBinding.root).create().apply {
                window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                show()
            }
        }
    }

    private fun describeFilters(): String {
        val lastIndex = logPersistence.getFilters().size - 1
        // The first filter is added as is and every later one gets a comma and space in front, so
        // the saved filters A, B and C give "A, B, C".
        return logPersistence.getFilters().foldIndexed("") { i, acc, item ->
            acc + when (i) {
                0 -> item
                lastIndex -> ", $item"
                else -> ", $item"
            }
        }
    }

    fun refreshLabel() {
        val size = logPersistence.getFilters().size
        binding?.labelText?.text = when (size) {
            0 -> "Add filter"
            // Only counts are compared: with five message types and five saved filters the label
            // reads All, without checking which filters they are.
            GameMessageType.values().size -> "All"
            else -> describeFilters()
        }
    }

    fun attach(activity: Activity, listener: SettingsChangeListener) = this.apply {
        this.activity = activity
        this.listener = listener
    }
}
