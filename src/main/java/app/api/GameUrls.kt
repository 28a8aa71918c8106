/*
 * Holds one optional game URL; GameUrlTemplate's summary reads only the first entry's url.
 */
package app.api

data class GameUrls(
    var url: String? = null
)
