/*
 * Serializes the account menu to JSON with a default Gson; only the write direction is here.
 */
package fortuna.vegas.android.data.local.converters

import app.data.translation.AccountMenuItem
import com.google.gson.Gson

/**
 * Stores the account menu as JSON text in the account table's menu column.
 */
class AccountConverter {
    private val gson = Gson()

    fun fromMenu(menu: List<AccountMenuItem>): String = gson.toJson(menu)
}
