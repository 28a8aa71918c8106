/*
 * One of three modes that a games list checks before it applies new data.
 */
package listing

/**
 * How a games list takes new data: replaced and scrolled to the start, diffed, or not at all.
 */
enum class UpdateState {
    SET,
    UPDATE,
    NONE
}
