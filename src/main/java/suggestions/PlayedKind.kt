/*
 * The two ways a played-games section can be titled.
 */
package suggestions

/**
 * Whether a played-games section is titled by the game or by its collection.
 */
enum class PlayedKind {
    GAME,
    COLLECTION
}
