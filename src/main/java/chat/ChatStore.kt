package chat

import repository.GamesRepository

/**
 * A store kept per identifier by StoreModules.
 */
class ChatStore(val identifier: String, val repository: GamesRepository)
