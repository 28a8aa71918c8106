package auth

/**
 * The player's session that ends when the account socket logs the player out.
 */
fun interface Session {
    fun close()
}
