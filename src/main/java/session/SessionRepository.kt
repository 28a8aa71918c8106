package session

/**
 * The player's session store.
 */
class SessionRepository
