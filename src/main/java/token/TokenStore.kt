package token

/**
 * A store kept per identifier by StoreModules.
 */
class TokenStore(val identifier: String)
