/*
 * Pairs ordered plural rules with translation key suffixes to build texts that contain a count.
 */
package app.translations

/**
 * A plural form: used when [pluralRule] holds for the count; [count] is the form's index in the
 * translation keys.
 */
class PluralRuleEntry(
    val pluralRule: (Int) -> Boolean,
    val count: Int
)

/**
 * Writes a count with the plural form that the first matching rule picks: the translation of
 * "[key].<form>", e.g. "%d games", filled with the count.
 */
class CountFormatter(
    private val formatEntries: List<PluralRuleEntry>,
    private val key: String
) {
    fun format(count: Int): String {
        // Rules are tried in list order, and first throws when none matches. With the rules n == 1
        // → 1 and otherwise → 2, the key games and the count 5 read games.2.
        val form = formatEntries.first { it.pluralRule(count) }.count
        return TranslationRepository.translate("$key.$form").format(count)
    }
}
