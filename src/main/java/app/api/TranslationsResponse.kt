/*
 * Pairs a timestamp with a key-to-text translations map; both can be replaced after creation.
 */
package app.api

class TranslationsResponse(
    var timestamp: Long,
    var translations: Map<String, String>
)
