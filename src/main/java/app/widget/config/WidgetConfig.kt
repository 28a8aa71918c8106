/*
 * Supplies fixed widget settings: the hr_HR default locale plus en_US, EUR as the currency, and
 * test mode and sound turned off. It also provides a list of zoom steps and localized count texts
 * for games, collections and providers. Several flags just defer to the interface's own
 * implementations. runShow runs its action at once, and runImageAnimation runs only the image
 * action.
 */
package app.widget.config

import app.translations.CountFormatter
import app.translations.PluralRuleEntry
import app.model.CurrencyCode
import fortuna.vegas.android.data.model.Language

class WidgetConfig : CasinoTracker {

    override fun getLocales(): MutableList<Language> = mutableListOf(
        Language(key = "hr_HR", default = true),
        Language(key = "en_US", default = false)
    )

    override fun getCurrencyCode(): String = CurrencyCode.EUR.isoName

    override fun isTestMode(): Boolean = false

    /**
     * The values rise from 0 to 500 with uneven steps: 0.1 apart at first, then wider gaps such as
     * 12.5 to 15 and 450 to 500.
     */
    override fun getZoomLevels(): List<Float> {
        return listOf(
            0.0f, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f,
            1.1f, 1.2f, 1.3f, 1.4f, 1.5f, 1.6f, 1.8f, 2.0f, 2.2f, 2.4f, 2.5f,
            2.6f, 2.8f, 3.0f, 4.0f, 5.0f, 6.0f, 7.0f, 8.0f, 9.0f, 10.0f,
            12.5f, 15.0f, 17.5f, 20f, 25f, 30f, 35f, 40f, 45f, 50f, 60f, 70f,
            80f, 90f, 100f, 120f, 140f, 150f, 160f, 180f, 200f, 250f, 300f,
            350f, 400f, 450f, 500f
        )
    }

    override fun isSoundEnabled(): Boolean = false

    override fun runShow(show: () -> Unit) = show()

    /**
     * The animation lambda is never invoked; only the image lambda runs.
     */
    override fun runImageAnimation(image: () -> Unit, animation: () -> Unit) = image()

    override fun isEnabled(): Boolean = super.isEnabled()

    override fun isEnabledDefault(): Boolean = super.isEnabledDefault()

    override fun isVisible(): Boolean = super.isVisible()

    override fun isAnimated(): Boolean = super.isAnimated()

    override fun isPromoEnabled(): Boolean = super.isPromoEnabled()

    /**
     * The rules overlap. For 11, both the first rule (2) and the second rule (0) match. For 21,
     * only the second and the catch-all match, and for 3, the third and the catch-all match. For
     * 5, only the final rule matches, and it is true for every count.
     */
    private val gamesCountFormatter = CountFormatter(
        formatEntries = listOf(
            PluralRuleEntry(
                pluralRule = { it % 100 in 11..14 },
                count = 2
            ),
            PluralRuleEntry(
                pluralRule = { it % 10 == 1 },
                count = 0
            ),
            PluralRuleEntry(
                pluralRule = { it % 10 in 2..4 },
                count = 1
            ),
            PluralRuleEntry(
                pluralRule = { true },
                count = 2
            )
        ),
        key = "widget.games.count"
    )

    /**
     * The text is produced entirely by the formatter above, under the widget.games.count key.
     */
    override fun getGamesCountText(count: Int): String =
        gamesCountFormatter.format(count)

    /**
     * For 12, the first rule (0) and the second rule (1) both match. For 2, the second rule
     * matches, and for 11 or 5, only the catch-all matches, giving 0. Both the first and the last
     * rule yield 0.
     */
    private val collectionsCountFormatter = CountFormatter(
        formatEntries = listOf(
            PluralRuleEntry(
                pluralRule = { it % 100 in 12..14 },
                count = 0
            ),
            PluralRuleEntry(
                pluralRule = { it % 10 in 2..4 },
                count = 1
            ),
            PluralRuleEntry(
                pluralRule = { true },
                count = 0
            )
        ),
        key = "widget.collections.count"
    )

    /**
     * The text is produced entirely by the collections formatter under its own key.
     */
    override fun getCollectionsCountText(count: Int): String =
        collectionsCountFormatter.format(count)

    /**
     * For 11, both the first rule (1) and the second rule (0) match. For 21, the second rule
     * matches, giving 0, and for 7, only the catch-all matches, giving 1.
     */
    private val providersCountFormatter = CountFormatter(
        formatEntries = listOf(
            PluralRuleEntry(
                pluralRule = { it % 100 == 11 },
                count = 1
            ),
            PluralRuleEntry(
                pluralRule = { it % 10 == 1 },
                count = 0
            ),
            PluralRuleEntry(
                pluralRule = { true },
                count = 1
            )
        ),
        key = "widget.providers.count"
    )

    /**
     * The text is produced entirely by the providers formatter above.
     */
    override fun getProvidersCountText(count: Int): String =
        providersCountFormatter.format(count)
}
