/*
 * Three cases for how many games the player has liked.
 */
package suggestions

/**
 * How many liked games the player has: none, one, or several.
 */
enum class LikedGamesMode {
    NONE,
    SINGLE,
    MULTI
}
