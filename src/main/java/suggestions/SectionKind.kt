/*
 * Three sources a suggested-games section can be built from.
 */
package suggestions

/**
 * What a suggested-games section is built from.
 */
enum class SectionKind {
    LIKED_GAME,
    PLAYED_GAME,
    PLAYED_COLLECTION
}
