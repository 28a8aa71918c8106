/*
 * A state type whose only case carries the loaded bonus items.
 */
package game

import app.api.BonusItem

/**
 * The bonus offers waiting for the player (client/waitingMessages).
 */
sealed class BonusState {
    data class Loaded(val bonuses: List<BonusItem>) : BonusState()
}
