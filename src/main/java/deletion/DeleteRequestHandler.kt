package deletion

/**
 * Handles a request to delete one of the player's items.
 */
interface DeleteRequestHandler
