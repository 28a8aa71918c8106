/*
 * Tells DiffUtil how two LogEntry lists differ: items match by id, and a matched item counts as
 * unchanged only when compressed, value and time are all equal. The action is not compared.
 */
package gamelog

import androidx.recyclerview.widget.DiffUtil
import app.data.translation.LogEntry

class GameLogDiffCallback(
    private val oldGameEntityList: List<LogEntry>,
    private val newGameEntityList: List<LogEntry>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldGameEntityList.size

    override fun getNewListSize() = newGameEntityList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldGameEntityList[oldItemPosition].id == newGameEntityList[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldGameEntityList[oldItemPosition].compressed == newGameEntityList[newItemPosition].compressed &&
                oldGameEntityList[oldItemPosition].value == newGameEntityList[newItemPosition].value &&
                oldGameEntityList[oldItemPosition].time == newGameEntityList[newItemPosition].time
    }
}
