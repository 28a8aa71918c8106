package app.notifications

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.model.HeaderType
import hubclient.HubStatus
import hubclient.NotificationHubClient
import hubui.NotificationHubFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ticker.awaitMain

/**
 * The hub messages the account socket hands over are kept by the hub stand-in and listed on its
 * screen; a tap reads one, a long press deletes it.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationHubTest {

    private val messages = """[
        {"id": 7, "read": false, "header": {"type": "MARKETING_NOTIFICATION", "created": "2024-06-01T10:00:00Z"},
         "body": {"title": "Free spins", "message": "20 free spins on Book of Ra", "navigationUrl": "ftnvegashr://categories/slots"}},
        {"id": 8, "read": true, "header": {"type": "SOMETHING_NEW"}, "body": {"title": "Old news"}}
    ]"""

    private fun unread() = runBlocking { NotificationHubClient.unreadCount.first() }

    @Test
    fun storedMessagesAreListedReadAndDeleted() {
        NotificationHubSetup.configureHub()
        NotificationHubSetup.registerLocalizedKeys()
        assertEquals(HubStatus.READY, NotificationHubSetup.getHubStatus())

        NotificationHubSetup.storeMessages(messages)
        val kept = NotificationHubClient.messages.value
        assertEquals(listOf(8L, 7L), kept.map { it.id })
        assertEquals(HeaderType.MARKETING_NOTIFICATION, kept[1].header?.type)
        assertEquals("Free spins", kept[1].body?.title)
        // An unknown header type keeps the message, without its body.
        assertEquals(null, kept[0].body)
        assertEquals(1, unread())

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = NotificationHubFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val list = { (screen.requireView() as android.view.ViewGroup).getChildAt(0) as LinearLayout }
        awaitMain { list().childCount == 3 }
        val row = list().findViewWithTag<LinearLayout>(7L)
        assertEquals("Free spins", (row.getChildAt(0) as TextView).text)

        row.performClick()
        assertEquals(0, unread())
        list().findViewWithTag<LinearLayout>(8L).performLongClick()
        awaitMain { list().childCount == 2 }
        assertEquals(listOf(7L), NotificationHubClient.messages.value.map { it.id })
    }
}
