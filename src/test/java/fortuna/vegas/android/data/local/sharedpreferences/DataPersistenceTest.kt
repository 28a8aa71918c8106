package fortuna.vegas.android.data.local.sharedpreferences

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataPersistenceTest {

    @Test
    fun loginStartReadsMinusOneUntilStoredAndAgainAfterClear() {
        val persistence = DataPersistence(RuntimeEnvironment.getApplication())
        // MainViewModel stores the server's login start only while this reads -1.
        assertEquals(-1L, persistence.getLoginStartTimestamp())

        persistence.setLoginStartTimestamp(1_700_000_000L)
        assertEquals(1_700_000_000L, DataPersistence(RuntimeEnvironment.getApplication()).getLoginStartTimestamp())

        persistence.clear()
        assertEquals(-1L, persistence.getLoginStartTimestamp())
    }
}
