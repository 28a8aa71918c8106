package gameurl

/**
 * Moves a running game between its overlay's destinations.
 */
class Navigator
