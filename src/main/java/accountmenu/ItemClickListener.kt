/*
 * A single-method callback from the account menu rows to their host; being a fun interface, a
 * lambda can implement it.
 */
package accountmenu

import app.data.translation.AccountMenuItem

fun interface ItemClickListener {
    fun onItemClick(item: AccountMenuItem)
}
