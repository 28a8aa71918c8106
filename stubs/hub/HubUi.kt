// Part of the notification hub SDK stand-in (stubs/hub; the SDK is not served): only the members the app calls.
package hubui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.notification.NotificationListMapper
import app.notification.data.toModel
import app.notification.ui.NotificationItem
import app.notification.ui.NotificationScreenState
import hubclient.NotificationHubClient
import kotlinx.coroutines.launch

/** The screen's texts: title, delete results and the empty state. */
object HubScreenTexts {
    var title = ""; private set
    var deleteSuccess = ""; private set
    var deleteError = ""; private set
    var emptyTitle = ""; private set
    var emptyMessage = ""; private set

    fun setTexts(title: String, deleteSuccess: String, deleteError: String, emptyTitle: String, emptyMessage: String) {
        this.title = title
        this.deleteSuccess = deleteSuccess
        this.deleteError = deleteError
        this.emptyTitle = emptyTitle
        this.emptyMessage = emptyMessage
    }
}

/** The app's colours (resource ids) for the hub's screen; 0 leaves the default. */
object HubResources {
    var colors = IntArray(10); private set

    fun setResources(
        background: Int, textPrimary: Int, textSecondary: Int, divider: Int, accent: Int,
        textTertiary: Int, positive: Int, surface: Int, negative: Int, icon: Int
    ) {
        colors = intArrayOf(background, textPrimary, textSecondary, divider, accent, textTertiary, positive, surface, negative, icon)
    }
}

/**
 * Stand-in for the hub's notifications screen: the kept messages, newest first; a tap marks one
 * read, a long press deletes it.
 */
class NotificationHubFragment : Fragment() {

    private lateinit var list: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        return ScrollView(inflater.context).apply {
            color(0)?.let { setBackgroundColor(it) }
            addView(list)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                NotificationHubClient.messages.collect { messages ->
                    show(NotificationListMapper().buildScreenState(
                        notifications = messages.map { it.toModel() },
                        lastId = null,
                        onSettingsClicked = {},
                        onCloseClicked = { parentFragmentManager.popBackStack() },
                        onLoadMore = null,
                        notificationRangeDisplayed = {},
                        onNotificationClicked = { id, _, _ -> NotificationHubClient.markRead(id) },
                        onDeleteNotificationRequested = { id -> NotificationHubClient.delete(id) },
                        trackVisibleNotifications = {}
                    ))
                }
            }
        }
    }

    private fun show(state: NotificationScreenState) {
        list.removeAllViews()
        list.addView(text(state.header.title, 20f, 1))
        when (state) {
            is NotificationScreenState.Empty -> {
                list.addView(text(state.title, 16f, 1))
                list.addView(text(state.message, 14f, 2))
            }
            is NotificationScreenState.Content -> state.items.forEach { list.addView(row(it)) }
        }
    }

    private fun row(item: NotificationItem) = LinearLayout(requireContext()).apply {
        orientation = LinearLayout.VERTICAL
        tag = item.id
        addView(text(item.title, 16f, if (item.status.name == "READ") 2 else 1))
        addView(text(item.subtitle, 14f, 2))
        addView(text(item.date, 12f, 5))
        setOnClickListener { item.onClick() }
        setOnLongClickListener { item.onDelete() }
    }

    private fun text(value: String, size: Float, colorIndex: Int) = TextView(requireContext()).apply {
        text = value
        textSize = size
        color(colorIndex)?.let { setTextColor(it) }
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
    }

    private fun color(index: Int) = HubResources.colors[index].takeIf { it != 0 }?.let { ContextCompat.getColor(requireContext(), it) }
}
