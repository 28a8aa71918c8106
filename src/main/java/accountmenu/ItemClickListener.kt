package accountmenu

import app.data.translation.MenuItem2

fun interface ItemClickListener {
    fun onItemClick(item: MenuItem2)
}
