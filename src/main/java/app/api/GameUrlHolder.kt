/*
 * Holds one mutable, nullable game URL, which Gson reads from the JSON key "1".
 */
package app.api

import com.google.gson.annotations.SerializedName

class GameUrlHolder(@SerializedName("1") var url: String? = null)
