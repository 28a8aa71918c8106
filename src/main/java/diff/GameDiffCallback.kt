/*
 * Lets DiffUtil work out the moves, inserts, removals and changes between two game lists.
 */
package diff

import androidx.recyclerview.widget.DiffUtil
import app.data.translation.GameItem

/**
 * Two lists of game cards: the same game keeps its card, a changed game (label, live table)
 * redraws it.
 */
class GameDiffCallback(
    private val oldItems: List<GameItem>,
    private val newItems: List<GameItem>,
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    /**
     * Identity is the game code alone, so a game that changes position is reported as a move, not
     * as a removal plus an insert.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition].gameCode == newItems[newItemPosition].gameCode

    /**
     * Called only for pairs already matched by code; any difference by GameItem's equals reports a
     * change.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
