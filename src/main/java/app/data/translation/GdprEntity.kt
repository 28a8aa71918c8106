package app.data.translation

import tb.Hyperlink

/**
 * Equality and copy cover the id and both URLs.
 */
data class GdprEntity (
    var id : Int,
    @Hyperlink("conditionsUrl")
    var conditionsUrl : String,
    @Hyperlink("agreementUrl")
    var agreementUrl : String
)
