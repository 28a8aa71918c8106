/*
 * Pairs an image with a value Gson reads from the "apk/ipa" JSON key.
 */
package fortuna.vegas.android.data.model

import com.google.gson.annotations.SerializedName

data class InstructionsItem(
    @SerializedName("apk/ipa") var apk: String,
    var image: String,

    )
