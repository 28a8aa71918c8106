package app.data.translation

import tb.Hyperlink

data class ClientEntity(
    @Hyperlink("internalClientId")
    var clientID : Int,
    @Hyperlink("username")
    var username: String,
    @Hyperlink("activeIdToken")
    var clientNumber : String?,
    @Hyperlink("stateID")
    var stateID : Int,
    @Hyperlink("firstname")
    var firstname : String,
    @Hyperlink("lastname")
    var lastname : String,
    @Hyperlink("email")
    var email : String,
    @Hyperlink("currency")
    var currency : String,
    @Hyperlink("consentStatus")
    var consentStatus : String?,
    @Hyperlink("accountBusinessPhase")
    var accountBusinessPhase : String,
    @Hyperlink("userId")
    var userId : String?,
    val balances : List<Balance>
) {
    /**
     * first throws NoSuchElementException when no balance has this type, as do getBonus and
     * setBalance.
     */
    fun getBalance(): Double {
        return balances.first {it.type == "casino_gaming"}.amount
    }

    fun getBonus(): Double {
        return balances.first {it.type == "bonus_total"}.amount
    }

    /**
     * Updates the Balance object in place rather than replacing the list entry.
     */
    fun setBalance(newBalance : Double) {
        balances.first {it.type == "casino_gaming"}.amount = newBalance
    }


    /**
     * Declared in the body, so these are left out of equals, hashCode, copy and toString.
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
