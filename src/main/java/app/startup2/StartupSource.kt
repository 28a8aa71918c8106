/*
 * Suspending initialize and saveClient write the cache, while getClient reads it without
 * suspending and may return null.
 */
package app.startup2

import app.data.translation.ClientEntity

/**
 * The client cache of a session: reset at startup, then the logged-in client.
 */
interface StartupSource {
    suspend fun initialize()

    fun getClient(): ClientEntity?

    suspend fun saveClient(client: ClientEntity)
}
