/*
 * Carries translations as nested string-keyed maps, along with a timestamp.
 */
package app.api

data class MultipleTranslationsResponse(
    var timestamp: Long,
    var translations: Map<String, Map<String, String>>,
)
