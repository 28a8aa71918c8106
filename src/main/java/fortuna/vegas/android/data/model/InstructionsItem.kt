package fortuna.vegas.android.data.model

import tb.c_2

/**
 * Both fields are mutable and have no defaults, so each instance must supply both.
 */
data class InstructionsItem(
    @c_2("apk/ipa") var apk: String,
    var image: String,

    )
