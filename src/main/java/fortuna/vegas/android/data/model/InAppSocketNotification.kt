/*
 * Models a notification as a type tag, a header of string metadata and lists, and a body. Gson
 * reads the type only from the exact strings LOGOUT or BALANCE, and balance amounts stay strings
 * for callers to parse.
 */
package fortuna.vegas.android.data.model

import com.google.gson.annotations.SerializedName

data class InAppSocketNotification(
        val type: NotificationType,
        val header: Header,
        val body: Body
) {

    data class Header(
            val name: String,
            val origin: String,
            val uuid: String,
            val version: String,
            val created: String,
            val timeStamp: String,
            val brand: String,
            val locale: String,
            val channels: List<String>,
            val recipients: List<Any>
    )

    /**
     * Every body field is nullable, so a payload may leave any of them absent.
     */
    data class Body(
            val message: String?,
            val timestamp: String?,
            val balanceUpdates: List<BalanceUpdate>?
    ) {

        data class BalanceUpdate(
                val currencyCode: String,
                val amount: String,
                val balanceName: String
        )
    }

    enum class NotificationType {
        @SerializedName("LOGOUT")
        LOGOUT,

        @SerializedName("BALANCE")
        BALANCE
    }
}
