/*
 * Holds one client's profile as read by Gson, where some JSON keys differ from property names,
 * such as internalClientId for clientID. Balances form a list that the accessors search by fixed
 * type labels.
 */
package app.data.translation

import com.google.gson.annotations.SerializedName

data class ClientEntity(
    @SerializedName("internalClientId")
    var clientID : Int,
    @SerializedName("username")
    var username: String,
    @SerializedName("activeIdToken")
    var clientNumber : String?,
    @SerializedName("stateID")
    var stateID : Int,
    @SerializedName("firstname")
    var firstname : String,
    @SerializedName("lastname")
    var lastname : String,
    @SerializedName("email")
    var email : String,
    @SerializedName("currency")
    var currency : String,
    @SerializedName("consentStatus")
    var consentStatus : String?,
    @SerializedName("accountBusinessPhase")
    var accountBusinessPhase : String,
    @SerializedName("userId")
    var userId : String?,
    val balances : List<Balance>
) {
    /**
     * Throws NoSuchElementException when no balance has this type, as do the two accessors below.
     */
    fun getBalance(): Double {
        return balances.first {it.type == "casino_gaming"}.amount
    }

    fun getBonus(): Double {
        return balances.first {it.type == "bonus_total"}.amount
    }

    /**
     * Mutates the Balance in place, so later getBalance calls return the new amount.
     */
    fun setBalance(newBalance : Double) {
        balances.first {it.type == "casino_gaming"}.amount = newBalance
    }


    /**
     * These body properties sit outside the constructor, so data class equals, hashCode, copy and
     * toString ignore them.
     */
    var phone : String? = null
    var button1 : Double? = null
    var button2 : Double? = null
    var button3 : Double? = null
    var button4 : Double? = null

    var depositCount : Int? = null
    var ageVerificationStatus : String? = null
    var mobilePhoneVerified : String? = null
    var expirationDate : String? = null
    var casinoNickname : String? = null
}
