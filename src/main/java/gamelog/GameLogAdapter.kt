/*
 * RecyclerView adapter that lists log entries whose action names are enabled in LogPreferences.
 * submitList and refresh keep the full list, filter it into the visible list, diff that against
 * the previous visible list with GameLogDiffCallback and dispatch the changes, then report the
 * last visible index. Each row shows the time, the action, an icon for the message type and the
 * value. A value can be collapsed to two lines; the resize icon flips the entry's compressed flag
 * and rebinds the row, and the centre icon passes the value to an optional ValueCopyListener.
 */
package gamelog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ui.binding.ImageLabelsBinding
import app.data.translation.LogEntry
import fortuna.vegas.android.data.local.sharedpreferences.LogPreferences
import app.game.GameMessageType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.res2.AdapterDefaults

class GameLogAdapter : RecyclerView.Adapter<GameLogAdapter.ViewHolder>(), KoinComponent {

    private val preferences: LogPreferences by inject()

    @SuppressLint("StaticFieldLeak")
    private lateinit var context: Context

    /**
     * Full unfiltered list, exposed through list; visibleEntries is always rebuilt from it.
     */
    private var entries: List<LogEntry> = emptyList()
    val list get() = entries

    private var copyListener: ValueCopyListener? = null

    /**
     * Filtered subset that adapter positions refer to; it is replaced only together with a
     * dispatched diff.
     */
    private var visibleEntries: List<LogEntry> = emptyList()

    override fun getItemCount() = visibleEntries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        return ViewHolder(ImageLabelsBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entry = visibleEntries[position]

        holder.binding.apply {
            leftLabel.text = entry.time.toString()
            titleText.text = entry.action
            leftIcon.setImageResource(
                when (entry.action) {
                    GameMessageType.API_REQUEST.settingName -> AdapterDefaults.icApiRequest
                    GameMessageType.API_RESPONSE.settingName -> AdapterDefaults.icApiResponse
                    GameMessageType.LOAD_GAME.settingName -> AdapterDefaults.icLoadGame
                    GameMessageType.CLOSE_GAME.settingName -> AdapterDefaults.icCloseGame
                    GameMessageType.LOAD_WEBVIEW.settingName -> AdapterDefaults.icLoadWebview
                    GameMessageType.CLOSE_WEBVIEW.settingName -> AdapterDefaults.icCloseWebview
                    GameMessageType.REDIRECT.settingName -> AdapterDefaults.icRedirect
                    GameMessageType.OPEN_BROWSER.settingName -> AdapterDefaults.icOpenBrowser
                    GameMessageType.JAVA.settingName -> AdapterDefaults.icJava
                    else -> AdapterDefaults.icLogDefault
                }
            )
            loggedValue.text = entry.value

            // Expanded rows always get the collapse icon; compressed rows that are already laid
            // out are checked for ellipsis now; otherwise the check waits for layout.
            if (!entry.compressed) {
                loggedValue.maxLines = Integer.MAX_VALUE
                updateResizeIcon(this, resize = false)
            } else if (loggedValue.getLayout() != null) {
                loggedValue.maxLines = 2
                updateResizeIcon(this, resize = true)
            } else {
                loggedValue.maxLines = 2
                // Ellipsizing is only known once the text has been laid out
                loggedValue.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // If the recycled view was rebound to another entry before layout ran, the
                        // text no longer matches and the icon is left alone; the listener is
                        // removed either way.
                        if (entry.value == loggedValue.text.toString()) {
                            updateResizeIcon(this@apply, resize = true)
                        }
                        loggedValue.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
            }

            loggedResize.setOnClickListener {
                // No drawable means the value fits in two lines, so the tap does nothing.
                if (loggedResize.drawable != null) {
                    entry.compressed = !entry.compressed
                    // The flag is changed on the same object held in both old and new visible
                    // lists, so a later diff would see no change; the row is refreshed explicitly
                    // instead.
                    notifyItemChanged(holder.bindingAdapterPosition)
                }
            }

            centerIcon.setOnClickListener {
                // A null value is shared as an empty string.
                copyListener?.shareLog(entry.value ?: "")
            }
        }
    }

    /**
     * Returns the adapter so it can be chained after construction.
     */
    fun setCopyListener(listener: ValueCopyListener): GameLogAdapter {
        copyListener = listener
        return this
    }

    inner class ViewHolder(val binding: ImageLabelsBinding) : RecyclerView.ViewHolder(binding.root)

    private fun filterVisible() = entries.filter { preferences.visibleActions().contains(it.action) }

    fun refresh(action: (lastIndex: Int) -> Unit) {
        // Passing null keeps the current entries and only reapplies the filter, for example after
        // the visible actions change.
        submitList(null) { action(it) }
    }

    fun submitList(list: List<LogEntry>? = null, action: (lastIndex: Int) -> Unit) {
        if (list != null) {
            entries = list
        }
        val newItems = filterVisible()
        val callback = GameLogDiffCallback(visibleEntries, newItems)
        // The diff is computed before visibleEntries is swapped, and the swap happens before
        // dispatch so item counts match the new list when the updates arrive.
        val result = DiffUtil.calculateDiff(callback)
        visibleEntries = newItems
        result.dispatchUpdatesTo(this)

        // The callback is skipped when nothing is visible, such as when every action is hidden.
        if (visibleEntries.isNotEmpty()) {
            action(visibleEntries.lastIndex)
        }
    }

    /**
     * Tri-state result; callers treat null the same as not ellipsized. For example, five laid-out
     * lines under a two-line cap give true.
     */
    private fun isEllipsized(view: TextView): Boolean? {
        if (view.layout == null) {
            return null
        }
        // Returns null before layout. Only the last line is checked, since maxLines truncates
        // there; a layout built before the two-line cap has more lines than the cap.
        return view.lineCount > view.maxLines || view.lineCount > 0 && view.layout.getEllipsisCount(view.lineCount - 1) > 0
    }

    /**
     * A null id clears the drawable and hides the view, which is what the resize click handler
     * checks.
     */
    private fun setIconResource(view: ImageView, resId: Int?) {
        if (resId != null) {
            view.visibility = View.VISIBLE
            view.setImageResource(resId)
        } else {
            view.setImageDrawable(null)
            view.visibility = View.GONE
        }
    }

    /**
     * Not collapsible gives the collapse icon; collapsible gives the expand icon only when the
     * text is cut, otherwise no icon.
     */
    private fun updateResizeIcon(binding: ImageLabelsBinding, resize: Boolean) {
        setIconResource(
            binding.loggedResize, when {
                !resize -> AdapterDefaults.icCollapse
                isEllipsized(binding.loggedValue) == true -> AdapterDefaults.icExpand
                else -> null
            }
        )
    }
}
