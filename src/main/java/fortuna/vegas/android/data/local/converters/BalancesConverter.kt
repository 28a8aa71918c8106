/*
 * Turns balance lists into JSON and back with one shared Gson and element type.
 */
package fortuna.vegas.android.data.local.converters

import app.data.translation.Balance
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a client's balances as JSON text in the client table's balances column.
 */
class BalancesConverter {
    private val gson = Gson()
    /**
     * The TypeToken keeps the element type Balance at run time, so parsing builds Balance objects.
     */
    private val listType = object : TypeToken<List<Balance>>() {}.type

    fun fromBalances(balances: List<Balance>): String = gson.toJson(balances, listType)

    /**
     * Null text, empty text and the JSON literal null all give an empty list.
     */
    fun toBalances(text: String?): List<Balance> =
        if (text.isNullOrEmpty()) emptyList() else gson.fromJson(text, listType) ?: emptyList()
}
