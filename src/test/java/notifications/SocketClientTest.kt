/*
 * Exercises SocketClient directly against a local STOMP server, without Robolectric. Each frame
 * the client sends is read back in order with nextFrame, and the client's status events are
 * collected by an RxJava TestObserver. The backend is started when the class is constructed, which
 * happens once per test, and it is shut down after each test.
 */
package notifications

import io.reactivex.observers.TestObserver
import network.HubService
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import socket.SocketEvent
import socket.SocketEvent.Status
import stub.backend.BackendStandIn
import java.util.concurrent.TimeUnit

class SocketClientTest {
    private val backend = BackendStandIn().also { it.start() }
    private val stomp = backend.live.stomp
    private val hub = HubService(OkHttpClient())
    private val topic = "/user/topic/notifications"

    private fun url() = backend.baseUrl.replaceFirst("http", "ws") + "stomp/notifications?notification_token=t0k"

    private fun TestObserver<SocketEvent>.awaitStatus(count: Int, status: Status): TestObserver<SocketEvent> {
        val end = System.currentTimeMillis() + 5000
        // Polls every 20 ms for up to 5 s until at least count events of that status have arrived.
        // The assert then requires exactly count, so extra events also fail.
        while (values().count { it.type == status } < count && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(count, values().count { it.type == status })
        return this
    }

    @After
    fun stop() = backend.shutdown()

    @Test
    fun framesConnectSubscribeDeliverUnsubscribeDisconnect() {
        val client = SocketClient(hub, url())
        val events = client.events().test().awaitStatus(1, Status.OPENED)
        assertEquals("CONNECT", stomp.nextFrame()!!.command)
        val messages = client.topic(topic).test()
        assertEquals(topic, stomp.nextFrame()!!.headers["destination"])
        assertTrue(stomp.awaitSubscription(topic))

        // push returns how many subscribers got the frame. The colon and braces in the body must
        // come through the STOMP framing unchanged.
        assertEquals(1, stomp.push(topic, """{"type":"BALANCE","body":{"a":"b:c"}}"""))
        messages.awaitCount(1)
        messages.assertValue("""{"type":"BALANCE","body":{"a":"b:c"}}""")

        // Disposing the topic stream must send UNSUBSCRIBE. Disposing the events stream must end
        // the connection with DISCONNECT.
        messages.dispose()
        assertEquals("UNSUBSCRIBE", stomp.nextFrame()!!.command)
        events.dispose()
        assertEquals("DISCONNECT", stomp.nextFrame()!!.command)
    }

    @Test
    fun droppedConnectionReconnectsAndMaxAttemptsEndIt() {
        val client = SocketClient(hub, url(), maxAttempts = 2, reconnectDelayMillis = 50)
        val events = client.events().test().awaitStatus(1, Status.OPENED)
        val messages = client.topic(topic).test()
        assertTrue(stomp.awaitSubscription(topic))

        stomp.dropAll()
        // The drop must give one CLOSED and then a second OPENED, so the client reconnects by
        // itself after the 50 ms delay. The topic stream completes instead of carrying on.
        events.awaitStatus(1, Status.CLOSED).awaitStatus(2, Status.OPENED)
        messages.awaitDone(5, TimeUnit.SECONDS).assertComplete()
        // attempts is back at 0 after the successful reconnect. The two connections are the first
        // one and the reconnect.
        assertEquals(0, client.attempts)
        assertEquals(2, stomp.connections.get())

        backend.shutdown()
        events.awaitStatus(1, Status.MAX_ATTEMPTS_FAILURE)
        // With the server gone, attempts stops at maxAttempts (2) and MAX_ATTEMPTS_FAILURE is
        // emitted.
        assertEquals(2, client.attempts)
        // The first drop, the shutdown, then one per failed attempt.
        assertEquals(4, events.values().count { it.type == Status.CLOSED })
    }

    @Test
    fun errorFrameIsReported() {
        // The server answers CONNECT with an ERROR frame holding this text. The event's message
        // must be that text, and OPENED must never be emitted.
        stomp.refuseConnect = "Invalid notification token"
        val events = SocketClient(hub, url()).events().test().awaitStatus(1, Status.ERROR)
        assertEquals("Invalid notification token", events.values().first { it.type == Status.ERROR }.message)
        events.assertNever { it.type == Status.OPENED }
    }
}
