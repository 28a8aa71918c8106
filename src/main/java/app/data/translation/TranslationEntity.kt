/*
 * Holds one key's translated text in one language; the three-argument constructor sets id to 0.
 */
package app.data.translation

data class TranslationEntity (
    val id: Int,
    var key: String = "",
    var translation: String = "",
    var language: String) {

    constructor(key: String, translation: String, language: String): this(0, key, translation, language)
}
