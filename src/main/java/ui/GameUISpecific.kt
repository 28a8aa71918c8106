/*
 * Three kinds of per-game UI element, told apart by constant only.
 */
package ui

enum class GameUISpecific {
    LABEL,
    JACKPOT,
    INFO_BUTTON
}
