package fortuna.vegas.android.data.local.converters

import app.data.translation.MenuItem2
import com.google.gson.Gson

/**
 * Stores the account menu as JSON text in the account table's menu column.
 */
class AccountConverter {
    private val gson = Gson()

    fun fromMenu(menu: List<MenuItem2>): String = gson.toJson(menu)
}
