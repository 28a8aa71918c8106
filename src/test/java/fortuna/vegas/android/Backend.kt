/*
 * Holds one BackendStandIn per JVM, started on first access; attach writes its base URL into
 * Koin's DataPersistence so the app calls it.
 */
package fortuna.vegas.android

import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence
import org.koin.core.context.GlobalContext
import stub.backend.BackendStandIn

/**
 * The backend stand-in of a test class's JVM, started on first use.
 */
object Backend {
    val standIn: BackendStandIn by lazy { BackendStandIn().also { it.start() } }

    /** Points the app's backend setting at the stand-in; call before the first backend call. */
    fun attach(): BackendStandIn {
        GlobalContext.get().get<DataPersistence>().apiBaseUrl = standIn.baseUrl
        return standIn
    }
}
