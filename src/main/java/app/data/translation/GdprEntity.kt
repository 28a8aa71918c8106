/*
 * Holds the conditions and agreement links that Gson reads from JSON.
 */
package app.data.translation

import com.google.gson.annotations.SerializedName

data class GdprEntity (
    var id : Int,
    @SerializedName("conditionsUrl")
    var conditionsUrl : String,
    @SerializedName("agreementUrl")
    var agreementUrl : String
)
