package account

import repository.GamesRepository

/**
 * A store kept per identifier by StoreModules.
 */
class AccountStore(val identifier: String, val repository: GamesRepository)
