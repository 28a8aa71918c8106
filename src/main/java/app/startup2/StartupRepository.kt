/*
 * Resets and reads the startup data held in the local database and in persisted flags. initialize
 * clears the client-loaded and games-loaded flags, empties the client table and refreshes the
 * games. Client reads and writes then go straight to the client DAO.
 */
package app.startup2

import app.data.translation.ClientEntity
import fortuna.vegas.android.data.local.database.AppDatabase
import fortuna.vegas.android.data.local.sharedpreferences.DataPersistence

class StartupRepository(
    private val database: AppDatabase,
    private val persistence: DataPersistence,
) : StartupSource {


    override suspend fun initialize() {
        with(persistence) {
            // The flags are reset before the tables change, so if clearing or refreshing throws,
            // both flags still read false.
            setClientLoaded(false)
            setGamesLoaded(false)
        }
        database.clientDao().clear()
        database.gamesDao().refreshGames()
    }

    /**
     * Nullable: there is no client row after initialize() until saveClient() stores one.
     */
    override fun getClient(): ClientEntity? {
        return database.clientDao().getClient()
    }

    override suspend fun saveClient(client: ClientEntity) {
        database.clientDao().insert(client)
    }

}
