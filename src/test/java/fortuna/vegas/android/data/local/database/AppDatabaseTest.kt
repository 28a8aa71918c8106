/*
 * Room tests on a named on-disk database. open() builds AppDatabase and records the instance,
 * which tearDown closes before deleting the file. One test checks that a client survives closing
 * and reopening; the other checks that the log DAO's LiveData delivers an insert.
 */
package fortuna.vegas.android.data.local.database

import android.content.Context
import androidx.room.Room
import app.data.translation.Balance
import app.data.translation.ClientEntity
import app.data.translation.LogEntry
import fortuna.vegas.android.awaitMain
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * A fixed file name lets the second open() read what the first wrote; tearDown deletes it so
     * tests start empty.
     */
    private val name = "app-database-test.db"
    private var database: AppDatabase? = null

    /**
     * Main-thread queries are allowed because getClient and insert run directly on the test
     * thread.
     */
    private fun open(): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, name).allowMainThreadQueries().build().also { database = it }

    @After
    fun tearDown() {
        database?.close()
        context.deleteDatabase(name)
    }

    @Test
    fun clientWrittenThroughTheDaoIsThereAfterReopening() {
        val client = ClientEntity(
            7, "jan", null, 1, "Jan", "Novak", "jan@mail.example", "CZK", "ACCEPTED", "ACTIVE", "u-7",
            listOf(Balance(120.5, "CZK", "casino_gaming"), Balance(3.0, "CZK", "bonus_total"))
        )
        runBlocking { open().clientDao().insert(client) }
        database!!.close()

        val read = open().clientDao().getClient()

        assertEquals(client, read)
        // getBalance must come out as 120.5 from the two balances stored.
        assertEquals(120.5, read.getBalance(), 0.0)
    }

    @Test
    fun logLiveDataSeesAnInsert() {
        val entries = open().logDao().getAll()
        var seen: List<LogEntry>? = null
        entries.observeForever { seen = it }

        runBlocking { database!!.logDao().insert(LogEntry("LOAD_GAME", "bjp")) }

        // The initial empty emission is skipped by takeIf; awaitMain keeps idling until Room's
        // invalidation delivers the inserted row, failing after 5 s.
        assertEquals(listOf("LOAD_GAME" to "bjp"), awaitMain(5_000) { seen?.takeIf { it.isNotEmpty() } }.map { it.action to it.value })
    }
}
