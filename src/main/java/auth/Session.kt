/*
 * A single suspending close, and implementations decide what closing clears.
 */
package auth

/**
 * The player's session on this device, ended when the account socket logs the player out.
 */
interface Session {
    suspend fun close()
}
